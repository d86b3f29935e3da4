/*
 * Holds the common fields of a JSON reply: result flag, function name, code, messages, tag, target
 * and time. getInstanceFromJson is the parsing entry point. It uses code equal to -1000 as a
 * marker for "no usable reply".
 */
package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RespondInitial implements Serializable
{
	private String func;

	private boolean res;

	/**
	 * -1000 is the marker checked in getInstanceFromJson. A reply keeps this value if it has no
	 * code key.
	 */
	private int code = -1000;

	private String msg;

	private String tag;

	private String errorMsg;
	private String target;
	private String time;

	public RespondInitial()
	{

	}

	/**
	 * res comes before func in the parameters; target and time are left null.
	 */
	public RespondInitial(boolean res, String func, int code, String msg, String errorMsg, String tag)
	{
		this.func = func;
		this.res = res;
		this.code = code;
		this.msg = msg;
		this.errorMsg = errorMsg;
		this.tag = tag;
	}

	/**
	 * Reads only the keys that are present, so missing ones keep their defaults (false, null,
	 * -1000). It returns null when the text cannot be parsed or the code is still -1000.
	 */
	public static RespondInitial getInstanceFromJson(String result)
	{

		RespondInitial RespondInitial = null;
		try
		{
			// Any exception jumps to the catch block. For example, a bad "res" value throws before
			// code is set, so the result is null. A bad "msg" value after a valid code returns the
			// object filled up to that key.
			JSONObject json = new JSONObject(result);
			RespondInitial = new RespondInitial();
			if (json.has("res"))
			{
				RespondInitial.setRes(json.getBoolean("res"));
			}
			if (json.has("func"))
			{
				RespondInitial.setFunc(json.getString("func"));
			}
			if (json.has("code"))
			{
				RespondInitial.setCode(json.getInt("code"));
			}
			if (json.has("msg"))
			{
				RespondInitial.setMsg(json.getString("msg"));
			}
			if (json.has("errorMsg"))
			{
				RespondInitial.setErrorMsg(json.getString("errorMsg"));
			}
			if (json.has("tag"))
			{
				RespondInitial.setTag(json.getString("tag"));
			}
			if (json.has("target"))
			{
				RespondInitial.setTarget(json.getString("target"));
			}
			if (json.has("time"))
			{
				RespondInitial.setTime(json.getString("time"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// If the reply sends -1000 as its code, it is treated the same as a reply with no code.
		return RespondInitial == null ? null : RespondInitial.code == -1000 ? null : RespondInitial;
	}

	public String getFunc()
	{
		return func;
	}

	public void setFunc(String func)
	{
		this.func = func;
	}

	public boolean isRes()
	{
		return res;
	}

	public void setRes(boolean res)
	{
		this.res = res;
	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getErrorMsg()
	{
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	@Override
	public String toString() {
		return "RespondInitial [code=" + code + ", msg=" + msg + ", tag=" + tag + ", target=" + target + ", time=" + time + ", errorMsg=" + errorMsg + ", res=" + res + ", func=" + func + "]";
	}
}
