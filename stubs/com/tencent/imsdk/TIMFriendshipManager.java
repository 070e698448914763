// Stand-in for Tencent IM SDK (not available here): TIMFriendshipManager, profiles kept in memory.
package com.tencent.imsdk;

import android.text.TextUtils;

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

    /** One profile per non-empty identifier; users who never set one get an empty profile. */
    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : identifiers) {
            if (TextUtils.isEmpty(id)) continue;
            TIMUserProfile stored = profiles.get(id);
            result.add(stored != null ? stored : new TIMUserProfile(id));
        }
        callBack.onSuccess(result);
    }
}
