/*
 * Holds three distinct int constants, 1 to 3, named BEEN_TO, WANT_TO and LIKE.
 */
package com.bratabex.jihe.tool;

public class JiHeConstants {


    public final static int BEEN_TO = 1;
    public final static int WANT_TO = 2;
    public final static int LIKE = 3;
}
