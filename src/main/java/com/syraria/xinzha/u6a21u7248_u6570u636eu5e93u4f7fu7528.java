package com.syraria.xinzha;

/**
 * 数据库使用模板，分四个步骤
 */
public class u6a21u7248_u6570u636eu5e93u4f7fu7528 {

    void stepOne(){

    }

    void stepTwo(){

    }

    void stepThree(){

    }

    void stepFour(){

    }
}
