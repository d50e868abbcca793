/*
 * Declares tag bookkeeping that subclasses implement over the shared mTagMap.
 */
package com.lansara.weitaomi.app.port;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RequestTagManager {
    /**
     * Maps each tag to the request ids added under it.
     */
    protected Map<String, List<String>> mTagMap = new HashMap<>();
   public abstract void setTags(String Tag, String requestId);
   public abstract void remaoveTags(String tag);
}
