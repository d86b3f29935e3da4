/*
 * Integer codes read from the event element of the XML given to jniBaseMedia.EventCallback, which
 * parses the element's text and posts the number unchanged as the what of an empty Handler
 * message. Local playback, recording, snapshot and active-mode codes use 0x1001–0x1013, and codes
 * returned by the server use 0x0001–0x000D, so the two groups never overlap. Within a group the
 * constants are not declared in value order.
 */
package com.fenriza.garnonia.basemedia;

//音视频数据事件回调函数  event_code 值定义
public class E_Event_Code {

	/**
	 * Zero is outside both groups, so it never matches a real event.
	 */
	public final static int E_Event_Code_Null						=	0x0;

	//通用错误
	public final static int E_Event_Code_Local_Disk_Full			=	0x1001;		// 本地磁盘满
	//录像
	public final static int E_Event_Code_Record_Finished			=	0x1004;   //录像结束
	//截片
	public final static int E_Event_Code_Snapshot_Successd			=	0x1002;		//截片成功
	public final static int E_Event_Code_Snapshot_Failure			=	0x1003;		//截片失败
	//播放事件
	public final static int E_Event_Code_CancelWaitData				=	0x1006;		//取消等待数据
	public final static int E_Event_Code_WaitData					=	0x1005;		//等待数据
	public final static int E_Event_Code_Merge_Succeed				=	0x1009;		//合并录像成功
	public final static int E_Event_Code_Merge_Failed				=	0x1008;		//合并录像失败

	//主动模式
	public final static int E_Event_Code_Active_Play_Error			=	0x1013;   //主动模式播放视频失败
	public final static int E_Event_Code_Active_Pull_Error			=	0x1012;	  //通知拉流失败
	public final static int E_Event_Code_Active_Push_Error			=	0x1011;	  //通知推流失败
	public final static int E_Event_Code_Active_Alive_Error			=	0x1010;	  //保活事件上报失败

	//服务器返回主码
	public final static int E_Event_Code_Server_Connect_Processing			=  0x0001;//连接中
	public final static int E_Event_Code_Server_Connect_Timeout				=  0x0002;//连接超时		
	public final static int E_Event_Code_Server_Connect_Succeed				=  0x0003;//连接成功	
	public final static int E_Event_Code_Server_Connect_Failed				=  0x0004;//连接失败
	public final static int E_Event_Code_Server_Password					=  0x0005;//连接密码错误
	public final static int E_Event_Code_Server_User_Limited				=  0x0006;//终端连接数超过限制
	public final static int E_Event_Code_Server_StreamID					=  0x0007;//流id错误
	public final static int E_Event_Code_Server_VideoLost					=  0x0008;//视频丢失
	public final static int E_Event_Code_Server_ID							=  0x0009;//DeviceID错误	
	public final static int E_Event_Code_Server_OffLine						=  0x000A;//terminal下线
	public final static int E_Event_Code_Server_ConnectStreamFailure		=  0x000B;//连接流失败
	public final static int E_Event_Code_Server_InvalidUrl					=  0x000C;//无效的URL被请求(地址错误)

	//播放结束
	public final static int E_Event_Code_PlayComplete						=  0x000D;//播放结束

}
