/*
 * Declares empty marker annotations kept only in source, so they leave nothing in class files and
 * carry no list of allowed values. All but one tag parameters; the last tags methods.
 */
package com.lansara.weitaomi.ui.center.activity.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解工具类
 */
public class AnnotationUtils {

    /**
     * Used on KeepTimeBind.punchCard, whose value is later compared with
     * ClockStatus.CLOCK_SUCCEED.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClockCardStatus{}

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareListDialogMode{}

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface AwardDialogMode{};

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReturnConfirmationCode{};

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface EarlyPunchCardCode{};

    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface SignInORSignUpCode{};

    /**
     * Unlike the others, this one targets methods, not parameters.
     */
    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkState{};

}
