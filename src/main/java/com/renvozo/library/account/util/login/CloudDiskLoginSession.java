package com.renvozo.library.account.util.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.account.bean.AccountPolicyBean;
import com.renvozo.library.account.open.UI;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘授权登录页的参数：发起授权的模型类（需有无参构造，得到 CloudDiskModel）、标题与副标题、
 * 运营商活动文案、页面展示的协议、页面形式与登录场景，以及是否为首个页面。随 Intent（login_session）传递。
 */
public class CloudDiskLoginSession implements Parcelable {
    private final Class<?> oauthClass;
    private final String title;
    private final String subTitle;
    private final String activityContent;
    private final List<AccountPolicyBean> policyList;
    private final UI ui;
    private final String loginScene;
    private boolean firstPage;

    public CloudDiskLoginSession(Class<?> oauthClass, String title, String subTitle, String activityContent,
                                 List<AccountPolicyBean> policyList, UI ui, String loginScene) {
        this.oauthClass = oauthClass;
        this.title = title;
        this.subTitle = subTitle;
        this.activityContent = activityContent;
        this.policyList = policyList;
        this.ui = ui;
        this.loginScene = loginScene;
    }

    protected CloudDiskLoginSession(Parcel in) {
        oauthClass = (Class<?>) in.readSerializable();
        title = in.readString();
        subTitle = in.readString();
        activityContent = in.readString();
        policyList = in.createTypedArrayList(AccountPolicyBean.CREATOR);
        int uiOrdinal = in.readInt();
        ui = uiOrdinal < 0 ? null : UI.values()[uiOrdinal];
        loginScene = in.readString();
        firstPage = in.readByte() != 0;
    }

    public Class<?> getOauthClass() {
        return oauthClass;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public List<AccountPolicyBean> getPolicyList() {
        return policyList;
    }

    public UI getUi() {
        return ui;
    }

    public String getLoginScene() {
        return loginScene;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(oauthClass);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(activityContent);
        dest.writeTypedList(policyList == null ? new ArrayList<AccountPolicyBean>() : policyList);
        dest.writeInt(ui == null ? -1 : ui.ordinal());
        dest.writeString(loginScene);
        dest.writeByte((byte) (firstPage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudDiskLoginSession> CREATOR = new Creator<CloudDiskLoginSession>() {
        @Override
        public CloudDiskLoginSession createFromParcel(Parcel in) {
            return new CloudDiskLoginSession(in);
        }

        @Override
        public CloudDiskLoginSession[] newArray(int size) {
            return new CloudDiskLoginSession[size];
        }
    };
}
