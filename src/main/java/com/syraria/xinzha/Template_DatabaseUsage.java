/*
 * Four empty package-private steps. Calling any of them does nothing.
 */
package com.syraria.xinzha;

/**
 * 数据库使用模板，分四个步骤
 */
public class Template_DatabaseUsage {

    void stepOne(){

    }

    void stepTwo(){

    }

    void stepThree(){

    }

    void stepFour(){

    }
}
