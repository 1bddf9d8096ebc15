package com.tencent.qcloud.tim.uikit.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;

import teldano.util.ParamType;

import java.lang.reflect.Type;

/**
 * The debug dialog's chooser of the type an answer is parsed into: a result wrapper and, for the
 * generic wrappers, the payload class. The union of the two is the type handed to the request.
 */
public class DataTypeViewDelegate {

    private static final Class<?>[] WRAPPERS = {BaseResult.class, ListResult.class, StringResult.class};
    private static final Class<?>[] PAYLOADS = {UserInfo.class, String.class};

    private final LinearLayout mView;
    private final RadioGroup mWrappers;
    private final RadioGroup mPayloads;

    /** Builds the chooser with the payload at payloadIndex checked and no wrapper chosen yet. */
    public DataTypeViewDelegate(Context context, int payloadIndex) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mWrappers = group(context, WRAPPERS);
        mPayloads = group(context, PAYLOADS);
        mPayloads.check(payloadIndex);
        mView.addView(mWrappers);
        mView.addView(mPayloads);
    }

    private static RadioGroup group(Context context, Class<?>[] classes) {
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < classes.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i);
            button.setText(classes[i].getSimpleName());
            group.addView(button);
        }
        return group;
    }

    public View getView() {
        return mView;
    }

    /** The chosen wrapper with the chosen payload, or null while no wrapper is chosen. */
    public Type getUnionType() {
        int wrapper = mWrappers.getCheckedRadioButtonId();
        if (wrapper < 0) return null;
        if (WRAPPERS[wrapper] == StringResult.class) return StringResult.class;
        int payload = mPayloads.getCheckedRadioButtonId();
        return payload < 0 ? null : new ParamType(WRAPPERS[wrapper], PAYLOADS[payload]);
    }
}
