/*
 * String keys shared by the code that puts values into intents or bundles and the code that reads
 * them back out. As interface fields they are implicitly public, static and final, so callers use
 * them as IntentExtra.KEY_ID and the like. Sender and receiver must use the same constant. All
 * values are distinct, and any new key needs a value unused here, or two extras in one bundle
 * would overwrite each other.
 */
package com.lansara.weitaomi.ui.feed.extra;

public interface IntentExtra {
    String KEY_ID="id";
    String KEY_COMMENT="comment";
    String KEY_NAME="userName";
    String KEY_TIME="time";
    String KEY_ZAN="zan";
    String KEY_CONTENT="content";
    /**
     * The stored key is "name", not "title". Only KEY_NAME uses "userName".
     */
    String KEY_TITLE="name";
    String KEY_IMAGE_URL="imageurl";
    String KEY_SHARE_NEWS="shareNews";
    String KEY_IF_HOT="isHot";
    String KEY_COMMENT_SUM="commentSum";
    /**
     * The stored key is "isFromVideoList", which differs from the constant's name.
     */
    String KEY_IS_FROM_HOLDER="isFromVideoList";
    String KEY_PRICE="price";
    String KEY_SHARE_SHOP="shopShareInfo";
    String KEY_POSITION="position";
    String KEY_HOT_COMMENT="hotComment";
    String KEY_ZAN_OR_CAI_STATE="zanOrCaiStatus";                       //传递点赞或踩的状态
    String KEY_MESSAGESHOWURL="messageShowUrl";
    String KEY_ISWEBSHOW="isWebshow";
    String KEY_LOCATION="location";
    String KEY_ADD_ADDRESS="newInstance";
    String KEY_CHNAGE_ADDRESS="isChange";
    String KEY_CHNAGE_ADDRESS_INSTANCE="changeInstance";
    String KEY_DELETE_ADDRESS="alreadyDelete";
    String KEY_USER_STEP="userStep";                //积分
    String KEY_USER_STEP_LOCAL="localUserStep";         //本地的积分
    String KEY_TAG="tag";
    String KEY_CANCLE_COLLECT="isCanCleCollect";
    String CENTER_USER_IS_CHANGE_NICKNAME="isChangeNickname";       //用户是否可以修改呢昵称
    String CENTER_USER_IS_CHANGE_IMAGE="isChangeImage";         //是否可以修改头像
    String CENTER_USER_IS_READ_SECRET="isReadSecret";           //是否可以阅读密码信息
    String CENTER_USER_BUNDLE="bundle";
    String CENTER_USER_CHECK_IS_NEWS_SECRET="checkNewSecret";   //检测是否有新的密码信息
    String CENTER_USER_IS_HIDE_SECRET_POINT="isHideSecretPoint";    //密码是否隐藏小红点
    String KEY_CATEGARY_ID="categaryId";                            //新闻的分类ID
    String KEY_GAME_URL="gameUrl";
    String KEY_IS_CREDIT="isCredit";
    String KEY_SHARE_PIC="shareBitmap";
    String KEY_SHARE_CONNET="shareGoods";
    String KEY_IS_READ="isRead";
    String KEY_COUPON="coupon";
    String KEY_MESSAGE_ID="messageId";
    String KEY_CAI="cai";
}
