/*
 * Shows the help center: it fetches help categories from ConfigAPI and lists each one as a titled
 * row with a nested grid of its subjects. loadHelpList fills helpList and installs a
 * HelpListAdapter, with the activity as its click listener. Each row's CategoryViewHolder owns a
 * SubjectAdapter, and the row adapter passes that listener down to it on every bind. A click on a
 * category title or on a subject cell comes back to onItemClick, which opens FaqActivity with the
 * category's subjects and a start index.
 */
package com.midaza.okayle.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.qcloud.tim.uikit.bean.HelpListData;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.ui.widget.GridSpaceItemDecoration;

import lib.design.common.graphics.DrawableUtils;
import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;
import app.ui.click.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements ItemClickListener<HelpListData> {

    /**
     * Filled in by HelpCenterActivity_ViewBinding from the layout's help_center_recycler_view.
     */
    @BindView(R.id.help_center_recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Null until the first successful load; each success replaces it with a new list, which the
     * new adapter then uses directly.
     */
    public ArrayList<HelpListData> helpList;

    /**
     * Runs once from initView; the loading indicator is hidden on both the error and the success
     * path.
     */
    @SuppressWarnings("RedundantSuppression")
    private void loadHelpList() {
        showLoading();
        ConfigAPI.getHelpTypeList(new SimpleCallBack<ListResult<HelpListData>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccess(ListResult<HelpListData> result) {
                super.onSuccess(result);
                hideLoading();
                // Both the success flag and non-null data are needed before rows are built;
                // otherwise the server's message is shown and the list keeps its current adapter,
                // or none.
                if (result.isSuccess() && result.data != null) {
                    // Copies result.data, so the adapter's list is separate from the response
                    // object.
                    helpList = new ArrayList<>(result.data);
                    final HelpListAdapter adapter = new HelpListAdapter(helpList);
                    mRecyclerView.setAdapter(adapter);
                    // Assigned after setAdapter, yet rows still get it: onBindViewHolder reads the
                    // field when each row binds during layout, and click lambdas read it when
                    // clicked.
                    adapter.itemClickListener = HelpCenterActivity.this;
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
            }
        });
    }

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }

    public HelpCenterActivity() {
        super(R.layout.activity_help_center);
    }

    @Override
    public void initView() {
        ViewGroupExtensionsKt.closeItemAnimator(mRecyclerView);
        loadHelpList();
    }

    /**
     * Both click paths check getSubjectList() for null before calling here, so the copy below has
     * a list to read.
     */
    @Override
    public void onItemClick(View view, HelpListData item, int position) {
        final ArrayList<HelpListData.SubjectData> list = new ArrayList<>(item.getSubjectList());
        // A category title click opens FAQ at index 0. A subject cell click passes the subject's
        // index as position, so tapping the third subject opens FAQ at index 2. Views with other
        // ids do nothing.
        if (view.getId() == R.id.item_help_controller_view) {
            FaqActivity.launch(this, list, 0);
        } else if (view.getId() == R.id.help_subject_text) {
            FaqActivity.launch(this, list, position);
        }
    }

    /**
     * Adapter for category rows, backed by the list it is given (the activity's helpList itself).
     * Each row gets the title, a divider and a nested subject grid.
     */
    public static class HelpListAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        public final List<HelpListData> items;
        public ItemClickListener<HelpListData> itemClickListener;

        public HelpListAdapter(@NonNull List<HelpListData> items) {
            this.items = items;
        }

        /**
         * Sets the title and click handler, hides the divider on the last row only, and binds the
         * subject grid. The listener must be copied into holder.subjectAdapter after bindData,
         * because a new holder has no SubjectAdapter until its first bindData.
         */
        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            final HelpListData item = this.items.get(position);
            holder.controllerView.setTitleText(item.getName());
            // 分类条目点击后展示分类详情页面(FAQ页面)
            holder.controllerView.setOnClickListener(v -> {
                // A category whose subject list is null ignores title clicks, even with a listener
                // set.
                if (item.getSubjectList() == null) {
                    return;
                }
                if (itemClickListener != null) {
                    // The reported position is the category's row index; onItemClick ignores it
                    // for title clicks.
                    itemClickListener.onItemClick(v, item, position);
                }
            });
            // 设置分隔线
            if (position == this.items.size() - 1) holder.divider.setVisibility(View.INVISIBLE);
            else holder.divider.setVisibility(View.VISIBLE);
            // 绑定数据
            holder.bindData(item);
            // 绑定事件
            holder.subjectAdapter.itemClickListener = itemClickListener;
        }

        /**
         * Every row inflates item_help_center; CategoryViewHolder then looks up its parts by id.
         */
        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = ViewGroupExtensionsKt.inflate(viewGroup, R.layout.item_help_center);
            return new CategoryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Holds one category row. The holder keeps its SubjectAdapter across recycling, so a reused
     * row updates that adapter instead of building a new one.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView subjectRecyclerView;
        // 控制器
        public final LineControllerView controllerView;
        // 分隔线
        public final View divider;
        // 适配器
        public SubjectAdapter subjectAdapter;

        /**
         * Sets up things that don't depend on the bound category: the view lookups, the title size
         * and the grid spacing.
         */
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            controllerView = itemView.findViewById(R.id.item_help_controller_view);
            subjectRecyclerView = itemView.findViewById(R.id.item_help_recycler_view);
            divider = itemView.findViewById(R.id.item_help_divider);

            // setTextSize(float) uses SP units.
            controllerView.getTitle().setTextSize(17F); // 标题字体大小

            // Both spacings come from the page margin dimensions, so the subject grid lines up
            // with the page edges.
            final int topBottomSpace = ColorResolver.getDimensionPixelSize(R.dimen.page_margin);
            int leftRightSpace = ColorResolver.getDimensionPixelSize(R.dimen.page_margin_horizontal);
            ViewGroupExtensionsKt.setItemDecoration(subjectRecyclerView, new GridSpaceItemDecoration(
                    2, topBottomSpace, leftRightSpace
            ));
        }

        /**
         * Creates the adapter on the first bind only; later binds of a recycled holder reuse it
         * through updateSubjects.
         */
        public void bindData(@NonNull HelpListData data) {
            if (subjectAdapter == null) {
                subjectAdapter = new SubjectAdapter(data);
                subjectRecyclerView.setAdapter(subjectAdapter);
            } else {
                subjectAdapter.updateSubjects(data);
            }
        }
    }

    /**
     * Shows one category's subjects as text cells and reports clicks with the owning category and
     * the cell index.
     */
    public static class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<HelpListData.SubjectData> subjects;
        public HelpListData helpData;
        /**
         * One drawable instance, shared as the background of every cell this adapter creates; any
         * change to it shows on all of them.
         */
        public final GradientDrawable itemBackground;
        public ItemClickListener<HelpListData> itemClickListener;

        public SubjectAdapter(@NonNull HelpListData data) {
            this.helpData = data;
            // When the category has a list, the adapter keeps its own copy of it. Otherwise it
            // uses an empty one.
            this.subjects = data.getSubjectList() != null ?
                    new ArrayList<>(data.getSubjectList()) : new ArrayList<>();
            this.itemBackground = DrawableUtils.createRoundedDrawable(
                    ColorResolver.getColor(R.color.text_main3),
                    ColorResolver.getDimensionPixelSize(R.dimen.btn_corner_size_s));
            // Alpha 127 out of 255 draws the rounded background at about 50% opacity.
            itemBackground.setAlpha(127);
        }

        /**
         * Called when a recycled row is bound to a different category.
         */
        public void updateSubjects(HelpListData data) {
            // 复用时点击事件回传当前绑定的分类
            this.helpData = data;
            // If the new category has no subject list, the old subjects stay on screen. helpData
            // now points at the new category, so the click guard in onBindViewHolder stops those
            // cells from reporting clicks.
            if (data.getSubjectList() == null) return;
            this.subjects.clear();
            this.subjects.addAll(data.getSubjectList());
            // The whole list is replaced, so a full refresh is used rather than item-level
            // notifications.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }

        /**
         * The cell's root view must be a TextView, because the cast below depends on it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            final HelpListData.SubjectData subject = subjects.get(i);
            ((TextView) viewHolder.itemView).setText(subject.getName());
            // The lambda captures the bind-time index i; since every update calls
            // notifyDataSetChanged, cells are rebound and i stays current.
            viewHolder.itemView.setOnClickListener(v -> {
                // 分类下没有FAQ选项，没有点击事件
                if (helpData.getSubjectList() == null) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, helpData, i);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            final View view = ViewGroupExtensionsKt.inflate(viewGroup, R.layout.item_help_subject);
            // Every cell gets the same shared drawable, not a copy.
            view.setBackground(itemBackground);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
