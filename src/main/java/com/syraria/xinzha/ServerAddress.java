/*
 * A single property lookup. When xinzha.server is unset, NamedAddress comes back unchanged, even
 * if it is null.
 */
package com.syraria.xinzha;

/**
 * 服务器地址：系统属性 xinzha.server 给出时用它（如 http://127.0.0.1:3006），否则用代码所写的地址
 */
public class ServerAddress {
    public static String Of(String NamedAddress) {
        return System.getProperty("xinzha.server", NamedAddress);
    }
}
