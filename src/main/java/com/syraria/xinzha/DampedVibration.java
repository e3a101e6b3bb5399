/*
 * Plays a spring animation on a view's horizontal translation after finding it by id under a root
 * view and making it visible. One method takes the end position, damping ratio, stiffness and
 * start offset from the caller. The other fixes them at 0, 0.05, 1000 and 100, so the view starts
 * 100 pixels right of its layout position and springs back to it. Both methods are static and keep
 * no state between calls.
 */
package com.syraria.xinzha;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

//阻尼震动
public class DampedVibration extends AppCompatActivity {

    public static void exertDampedVibration_TRANSLATION_X(View S,
                                                          int id_subject,
                                                          float finalPosition,
                                                          float dampingRatio,
                                                          float stiffness,
                                                          float startValue) {
        //使主题显现
        View subject = S.findViewById(id_subject);
        // Precondition: id_subject must name a view inside S, otherwise findViewById returns null
        // and this line throws a NullPointerException.
        subject.setVisibility(View.VISIBLE);

        //spring阻尼动画过程：最终值与初始值的差就是这个view移动的总距离
        SpringForce springForce = new SpringForce(finalPosition);
        //阻尼系数（DampingRatio），控制物体弹性运动的衰减率
        springForce.setDampingRatio(dampingRatio);
        //硬度（Stiffness），控制弹簧运动的值
        springForce.setStiffness(stiffness);
        //弹簧动画
        SpringAnimation springAnimation = new SpringAnimation(subject, SpringAnimation.TRANSLATION_X);
        springAnimation.setSpring(springForce);
        springAnimation.cancel();// 可以取消之前的动画
        springAnimation.setStartValue(startValue);
        springAnimation.start();
    }

    public static void useDirectly_exertDampedVibration_TRANSLATION_X(View S,
                                                          int id_subject) {
        //使主题显现
        View subject = S.findViewById(id_subject);
        subject.setVisibility(View.VISIBLE);

        //spring阻尼动画过程：最终值与初始值的差就是这个view移动的总距离
        SpringForce springForce = new SpringForce(0f);
        //阻尼系数（DampingRatio），控制物体弹性运动的衰减率
        springForce.setDampingRatio(0.05f);
        //硬度（Stiffness），控制弹簧运动的值
        springForce.setStiffness(1000f);
        //弹簧动画
        SpringAnimation springAnimation = new SpringAnimation(subject, SpringAnimation.TRANSLATION_X);
        springAnimation.setSpring(springForce);
        springAnimation.cancel();// 可以取消之前的动画
        // With start 100 and final 0, the low damping ratio of 0.05 makes the view swing well past
        // 0 to the negative side and oscillate many times before settling.
        springAnimation.setStartValue(100f);
        springAnimation.start();
    }
}
