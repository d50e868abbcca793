/*
 * Groups request ids under a tag in the inherited mTagMap so that a whole group can be dropped by
 * tag. setTags adds an id to the tag's list, creating that list on first use. remaoveTags logs the
 * ids held under the tag and deletes its entry.
 */
package com.lansara.weitaomi.app.impl;

import android.util.Log;

import com.lansara.weitaomi.app.port.RequestTagManager;

import java.util.ArrayList;
import java.util.List;

public class RequestTagManagerImpl extends RequestTagManager {
    @Override
    public void setTags(String tag, String requestId) {
        if (mTagMap.containsKey(tag)) {
            addElement(mTagMap.get(tag),requestId,tag);
        } else {
            addElement(null,requestId,tag);
        }
    }


    /**
     * A null collection means the tag is new, so a fresh list is made and stored. Ids already
     * listed are skipped, so calling setTags("a","1") twice leaves ["1"].
     */
    private void addElement(List<String> collection, String requestId, String tag) {
        if (collection == null){
             collection = new ArrayList<>();
            if(!collection.contains(requestId)){
                collection.add(requestId);
                mTagMap.put(tag,collection);
            }
        }else{
            if(!collection.contains(requestId)){
                collection.add(requestId);
                mTagMap.put(tag,collection);
            }
        }
    }

    @Override
    public void remaoveTags(String tag) {
        if (mTagMap.containsKey(tag)) {
            List<String> collection = mTagMap.get(tag);
            if (collection != null) {
                Log.e("listMap","AndroidNetworking.cancel了"+collection.toString());
                for (String url : collection) {
                }
            }
            // The tag entry is removed even when its stored list was null.
            mTagMap.remove(tag);
        }
    }

}
