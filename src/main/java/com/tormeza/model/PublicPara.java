/*
 * Holds one static, non-final debug flag, off until code sets it.
 */
package com.tormeza.model;

public class PublicPara {
    // 测试用的标志量，true打印输出调试信息，false关闭
    public static boolean bflag = false;

}
