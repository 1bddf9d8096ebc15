/*
 * Copies the launching intent's extras into a QrCodeActivity's routed fields; the activity must
 * call ARouter's inject before reading them.
 */
package com.midaza.okayle.ui.modules.mine;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class QrCodeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QrCodeActivity substitute = (QrCodeActivity)target;
    // When "extra_type" is absent, the field keeps its current value, which is 0 unless it was set
    // earlier.
    substitute.extraType = substitute.getIntent().getIntExtra("extra_type", substitute.extraType);
    // Left null when "extra_data" is missing.
    substitute.groupInfo = (GroupInfo)substitute.getIntent().getSerializableExtra("extra_data");
  }
}
