/*
 * Codes that say how a parameter is given: as a struct, as an XML file path, as an XML string, or
 * 0xFF for none.
 */
package com.fenriza.garnonia.basemedia;

/**
 * 参数选择
 */
public class E_InterfaceParameter_Code {

    public final static int E_InterfaceParameter_Code_Struct = 0x00; // 结构体
    public final static int E_InterfaceParameter_Code_XML_File = 0x01; // 文件地址
    public final static int E_InterfaceParameter_Code_XML_Stream = 0x02; // XML字符串
    public final static int E_InterfaceParameter_Code_Null = 0xFF; // 无效
}
