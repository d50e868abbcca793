// Stand-in for JPush's TagAliasCallback (not served): the result of setAlias/setTags; code 0 means success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
