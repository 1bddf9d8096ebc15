/*
 * Lists bank cards in a RecyclerView in one of two modes fixed at construction: in select mode a
 * tap checks one row and getSelectedCard returns that card, otherwise a tap opens BindCardActivity
 * for the card. The selection lives in selectedPosition, with -1 (RecyclerView.INVALID_TYPE)
 * meaning none. selectHolder moves the selection and rebinds the previously selected row, and that
 * row's bind then clears its checkbox. A pending card id, set before rows are bound, checks the
 * first bound row whose card id matches.
 */
package com.midaza.okayle.ui.modules.payment;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.okayle.R;
import com.midaza.okayle.bean.CardInfo;

import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class MyBankCardAdapter extends RecyclerView.Adapter<MyBankCardAdapter.CardViewHolder> {

    @NonNull
    public final Activity activity;
    @NonNull
    public final List<CardInfo> cards;
    public final boolean selectMode;
    /**
     * Adapter position of the checked row, or -1 for none; getSelectedCard treats any value
     * outside the list as no selection.
     */
    public int selectedPosition = RecyclerView.INVALID_TYPE;
    /**
     * Card id to pre-check on its next bind; negative values disable it, and it is reset to -1
     * after the first match, so it checks one row at most.
     */
    public int pendingCardId = RecyclerView.INVALID_TYPE;

    public MyBankCardAdapter(@NonNull Activity activity,
                             @NonNull List<CardInfo> cards, boolean selectMode) {
        this.activity = activity;
        // The caller's list is used as is, so any change to it needs a matching notify call before
        // the next layout.
        this.cards = cards;
        this.selectMode = selectMode;
    }

    private void selectHolder(@NonNull CardViewHolder holder) {
        holder.checkBox.setChecked(true);
        int checkedPosition = holder.getAdapterPosition();
        int currentPosition = this.selectedPosition;
        Log.i(MyBankCardAdapter.class.getSimpleName(), "onItemSelected, position = " + checkedPosition);
        // Re-tapping the already selected row changes nothing.
        if (currentPosition == checkedPosition) return;

        this.selectedPosition = checkedPosition;
        // Rebinding the old row runs onBindViewHolder, where selectedPosition no longer matches
        // it, so its checkbox turns off; e.g. moving from row 2 to row 5 stores 5 and rebinds row
        // 2 unchecked.
        if (currentPosition != RecyclerView.INVALID_TYPE) notifyItemChanged(currentPosition);
    }

    @Nullable
    public CardInfo getSelectedCard() {
        int position = selectedPosition;
        // The bounds check also covers a position left over after the list shrank.
        return position < 0 || position >= cards.size() ? null : cards.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CardInfo info = cards.get(position);
        holder.bind(info);

        if (pendingCardId >= 0 && info.getId() == pendingCardId) {
            holder.checkBox.setChecked(true);
            pendingCardId = RecyclerView.INVALID_TYPE;
        } else {
            holder.checkBox.setChecked(selectMode && selectedPosition == position);
        }
        // Listeners are replaced on every bind because holders are recycled; they look up the row
        // through the holder at click time, not through the bound position.
        holder.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            // setChecked calls made during binding run while the previous bind's listener is still
            // attached; checking isPressed lets only user touches through.
            if (!button.isPressed()) return;

            if (isChecked) selectHolder(holder);
            // Forces the box back on, so tapping a checked box cannot clear the selection.
            button.setChecked(true);
        });
        holder.itemView.setOnClickListener(v -> {
            // Outside select mode the checkbox is disabled, so this row click is the only way to
            // open the card.
            if (this.selectMode) selectHolder(holder);
            else {
                BindCardActivity.start(this.activity, info);
            }
        });

    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_my_bank_card);
        return new CardViewHolder(view, selectMode);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public void setPendingCardId(int pendingCardId) {
        this.pendingCardId = pendingCardId;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final TextView bankNameView;
        public final TextView holderNameView;
        public final TextView tailNumberView;
        public final CheckBox checkBox;

        public CardViewHolder(@NonNull View itemView, boolean selectMode) {
            super(itemView);
            bankNameView = itemView.findViewById(R.id.item_card_tv_bank_name);
            holderNameView = itemView.findViewById(R.id.item_card_tv_holder);
            tailNumberView = itemView.findViewById(R.id.item_card_tv_tail_number);
            checkBox = itemView.findViewById(R.id.item_card_cb_icon);

            // 加粗
            bankNameView.getPaint().setFakeBoldText(true);
            
            // 仅在选择模式下启用 CheckBox
            checkBox.setEnabled(selectMode);
            // Select mode shows a checkable circle; otherwise the checkbox only displays a right
            // arrow.
            checkBox.setButtonDrawable(selectMode ? R.drawable.ic_cb_circle_selector
                    : R.drawable.vd_ic_arrow_right);
        }

        public void bind(CardInfo info) {
            bankNameView.setText(info.getBankName());
            holderNameView.setText(info.getHolderName());
            tailNumberView.setText(info.getTailNumber());
        }
    }
}
