/*
 * Groups int status codes into nested classes, one per family. The values restart at 0 in each
 * family, so a bare 0 or 1 means nothing without the family it belongs to.
 */
package com.lansara.weitaomi.ui.center.activity.model.annotation;

/**
 * 注解常量类
 */
public class AnnotationConstant {

    /**
     * 注解打卡标志
     */
    public class ClockStatus{
        /**
         * 状态：打卡成功
         */
        public static final int CLOCK_SUCCEED=1;

        /**
         * 状态：打卡失败
         */
        public static final int CLOCK_DEFEATE=0;
    }

    //分享列表中第一项是否存在
    public class ShareListConstant{
        public static final int NO_FIRST_OPTION=0;
        public static final int EXIST_FIRST_OPTION=1;
    }

    //签到图片状态
   public class CalendarReminderStype{
       public static final int IMAGE_NOT_SIGN_UP=0;
       public static final int IMAGE_NOT_CLICK_IN=1;
    }

   //早起打卡状态
   public class EarlyPunchCardState{
       /**
        * KeepTimeBind's handler switches on these values as returned by ClockTickingUtil;
        * EARLY_SIGN_UP_TICKING has no case of its own there and falls into the default sign-up
        * countdown.
        */
       public static final int EARLY_TICKING=0;
       public static final int EARLY_CLOCK=1;
       public static final int EARLY_SIGN_UP=2;
       public static final int EARLY_SIGN_UP_TICKING=3;
   }

    //报名/签到状态
    public class SignInORSignUpState{
        public static final int NO_SIGN_UP=0;
        public static final int NO_SIGN_IN=1;
        public static final int YET_SIGN_UP=2;
        public static final int YET_SIGN_IN=3;
    }

    //领奖弹框的类型
    public class AwardDialogConstant{
        public static final int EARLY_SUCCEED_GIFT_DIALOG=0;
        public static final int EARLY_SUCCEED_NO_GIFT_DIALOG=1;
        public static final int EARLY_DEFEATED_DIALOG=2;
    }

    //返回二次确认弹窗使用
    public class  ReturnCode{
        public static final int PERFORM_OVER=0;
        public static final int NO_PERFORM=1;
    }

    //网络状态
    public class NetState{
        public static final int NETWORK_AVAULABLE=0;

        public static final int NO_NETWORK=1;
    }
}
