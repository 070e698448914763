// Stand-in for Tencent's TUIKit (not available here): BaseFragment, the base of its chat fragments (a platform Fragment).
package com.tencent.qcloud.uikit.common;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
