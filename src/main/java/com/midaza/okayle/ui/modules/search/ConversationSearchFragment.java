/*
 * Shows the user's conversations in a list filtered by the keyword the host activity forwards.
 * loadData takes the conversation list from the shared provider and wraps each entry for fuzzy
 * matching. It then builds a filter whose publishResults replaces the adapter's items and
 * refreshes the list. Keyword changes and keyword submissions both run that filter. initView must
 * create the adapter before any results are published, since publishResults writes to it.
 */
package com.midaza.okayle.ui.modules.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.tencent.qcloud.tim.uikit.component.search.FuzzySearchFilter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.ConversationFuzzyItem;
import com.midaza.okayle.components.base.BaseFragment;

import app.systembar.ImmersiveKt;
import app.ui.callback.ValueListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchFragment extends BaseFragment implements ValueListener {
    @BindView(R.id.conversation_search_list)
    public ConversationListLayout mConversationList;
    public FuzzySearchFilter<ConversationFuzzyItem> searchFilter;
    public ConversationSearchAdapter adapter;

    public ConversationSearchFragment() {
        super(R.layout.fragment_conversation_search);
    }

    private void loadConversations(@NonNull ConversationProvider provider) {
        List<ConversationInfo> infos = provider.getDataSource();
        // Wraps each ConversationInfo so the filter can match against it; the provider's list is
        // read once, here.
        ArrayList<ConversationFuzzyItem> dataSets = new ArrayList<>();
        for (ConversationInfo info : infos) {
            dataSets.add(new ConversationFuzzyItem(info));
        }

        // The filter is built only on the first call and is then reused with the list it was given
        // at that time.
        if (searchFilter == null) {
            searchFilter = new FuzzySearchFilter<ConversationFuzzyItem>(dataSets) {
                @Override
                public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                    // android.widget.Filter delivers results on the main thread; results.values is
                    // cast unchecked to the item list.
                    adapter.setItems((List<ConversationFuzzyItem>) results.values);
                    adapter.notifyDataSetChanged();
                }
            };
        }

        // This first pass with an empty keyword is what first hands items to the adapter.
        searchFilter.filter("");
    }

    public static ConversationSearchFragment newInstance() {
        // The arguments are an empty Bundle; the fragment takes no parameters.
        Bundle bundle = new Bundle();
        ConversationSearchFragment fragment = new ConversationSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onKeywordChanged(@NonNull String keyword) {
        // Typing and submitting both just refilter. Does nothing until loadData has built
        // searchFilter.
        if (searchFilter != null) {
            searchFilter.filter(keyword);
        }
    }

    @Override
    public void onKeywordSubmitted(@NonNull String keyword) {
        if (searchFilter != null) {
            searchFilter.filter(keyword);
        }
    }

    @Override
    public void initView(@NonNull View view) {
        // Starts with a null list, which the adapter reports as zero rows until the filter
        // publishes.
        adapter = new ConversationSearchAdapter(null);
        mConversationList.setAdapter(adapter);

        ImmersiveKt.immerseNavigation(mConversationList);
    }

    @Override
    public void loadData() {
        ConversationProvider provider = ConversationManagerKit.getInstance().getProvider();
        // Without a provider no filter is built, so keyword changes are ignored.
        if (provider != null) {
            loadConversations(provider);
        }
    }
}
