/*
 * Serializable set of share-menu settings built with chained setters: create() returns the
 * defaults, which are a preset interface name and all three flags false. Each setter returns this,
 * so calls can be chained.
 */
package app.web.menu;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ShareOptions implements Serializable {
    /**
     * The field and its setter are both marked NonNull, so setInterfaceName should never be given
     * null.
     */
    @NonNull
    public String mInterfaceName = "zhifu";
    public boolean mHideTitle = false;
    public boolean mPresentAsText = false;
    public boolean mShowMore = false;

    /**
     * Equivalent to the constructor; it exists so that setter chains can start from a static call.
     */
    public static ShareOptions create() {
        return new ShareOptions();
    }

    public ShareOptions setInterfaceName(@NonNull String interfaceName) {
        mInterfaceName = interfaceName;
        return this;
    }

    @NonNull
    public String getInterfaceName() {
        return mInterfaceName;
    }

    public boolean isHideTitle() {
        return mHideTitle;
    }

    public boolean isPresentAsText() {
        return mPresentAsText;
    }

    public boolean isShowMore() {
        return mShowMore;
    }

    public ShareOptions setHideTitle(boolean hideTitle) {
        mHideTitle = hideTitle;
        return this;
    }

    public ShareOptions setPresentAsText(boolean presentAsText) {
        mPresentAsText = presentAsText;
        return this;
    }

    public ShareOptions setShowMore(boolean showMore) {
        mShowMore = showMore;
        return this;
    }

}
