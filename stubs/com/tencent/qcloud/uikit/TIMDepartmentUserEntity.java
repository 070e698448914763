// Stand-in for the app's Tencent UI kit (not available here): TIMDepartmentUserEntity, the stored "userinfo" JSON ({user:[...]}).
package com.tencent.qcloud.uikit;

import java.util.ArrayList;
import java.util.List;

public class TIMDepartmentUserEntity {
    private List<TIMUserEntity> user = new ArrayList<>();

    public List<TIMUserEntity> getUser() {
        return user;
    }

    public void setUser(List<TIMUserEntity> user) {
        this.user = user == null ? new ArrayList<TIMUserEntity>() : user;
    }
}
