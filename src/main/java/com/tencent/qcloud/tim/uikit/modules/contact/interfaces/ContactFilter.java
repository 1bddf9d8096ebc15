package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

/**
 * Picks contacts to leave out of a list: predicate returns true for those left out.
 */
public interface ContactFilter {

    boolean predicate(ContactItemBean contact);
}
