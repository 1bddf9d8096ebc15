/*
 * Fills SearchActivity's from and type fields from the intent extras named in its @Autowired
 * annotations, keeping each field's current value when the extra is missing; the target must be a
 * SearchActivity or the cast fails.
 */
package com.midaza.okayle.ui.modules.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.from = substitute.getIntent().getIntExtra("extra_from", substitute.from);
    substitute.type = substitute.getIntent().getIntExtra("extra_type", substitute.type);
  }
}
