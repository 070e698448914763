// Stand-in for Tencent IM SDK (not available here): TIMFriendshipManager, profiles kept in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Stores the given profile fields (e.g. Tag_Profile_IM_Nick) for the logged-in user. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            callBack.onError(-1, "not logged in");
            return;
        }
        TIMUserProfile stored = profiles.get(self);
        if (stored == null) {
            stored = new TIMUserProfile(self);
            profiles.put(self, stored);
        }
        stored.putAll(profile);
        callBack.onSuccess();
    }

    /** The profiles set for the identifiers; users who never set one are left out (the SDK knows no profile of them). */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            TIMUserProfile stored = profiles.get(id);
            if (stored != null) result.add(stored);
        }
        callBack.onSuccess(result);
    }
}
