/*
 * Declares an outer class and an empty nested RespBean; neither holds any data.
 */
package com.draberia.psb.Bean;

public class RealNameBean {
    public static class RespBean {
    }
}
