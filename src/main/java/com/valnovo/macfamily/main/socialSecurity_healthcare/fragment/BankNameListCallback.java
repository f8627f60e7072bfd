/*
 * Loads the bank-name options into the fund-apply fragment, then wires the bank-name field so that
 * editing it starts a card-number lookup. Each entry adds its description to the picker list and
 * maps description and code to each other in the shared params map, which later code reads in both
 * directions.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.main.socialSecurity_healthcare.bean.FundWithdraw;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.List;

class BankNameListCallback implements MiscUtils.ResultCallback {

    private final FundApplyFragment fragment;

    BankNameListCallback(FundApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        List<TableColumnDesc> bankNames = (List<TableColumnDesc>) value;
        for (TableColumnDesc bankNameColumnDesc : bankNames) {
            this.fragment.bankNames.add(bankNameColumnDesc.getValueDesc());
            // Both directions share one map, so a key may be a description or a code: code "01"
            // with description "Bank A" stores "Bank A"→"01" and "01"→"Bank A".
            this.fragment.params.put(bankNameColumnDesc.getValueDesc(), bankNameColumnDesc.getColumnValue());
            this.fragment.params.put(bankNameColumnDesc.getColumnValue(), bankNameColumnDesc.getValueDesc());
        }
        if (this.fragment.fundWithdraw != null) {
            // The saved withdrawal holds the code, and the reverse entry turns it back into the
            // text shown.
            this.fragment.mBankName.setText(this.fragment.params.get(this.fragment.fundWithdraw.getBankName()));
        }
        // The listener is added after the setText above, so filling in a saved bank name does not
        // start a lookup.
        this.fragment.mBankName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String bankname = fragment.params.get(s.toString());
                if (fragment.fundWithdraw == null) {
                    fragment.fundWithdraw = new FundWithdraw();
                }
                // A known description maps to a code, which is queried. Unknown text clears the
                // card number unless the field still equals the withdrawal's saved one.
                if (bankname != null) {
                    fragment.queryBankCardNo(bankname);
                } else if (!(fragment.mBankCardNo.getText().toString() == null ||
                        fragment.mBankCardNo.getText().toString().equals(fragment.fundWithdraw.getBankCardNo()))) {
                    fragment.mBankCardNo.setText("");
                }
            }
        });
    }
}
