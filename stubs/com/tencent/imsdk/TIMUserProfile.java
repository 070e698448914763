// Stand-in for Tencent IM SDK (not available here): TIMUserProfile, the fields set by modifySelfProfile.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, Object> fields = new HashMap<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    void putAll(Map<String, Object> values) {
        fields.putAll(values);
    }

    private String field(String key) {
        Object value = fields.get(key);
        return value == null ? "" : value.toString();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return field("Tag_Profile_IM_Nick");
    }

    public String getFaceUrl() {
        return field("Tag_Profile_IM_Image");
    }

    public String getAllowType() {
        return field("Tag_Profile_IM_AllowType");
    }
}
