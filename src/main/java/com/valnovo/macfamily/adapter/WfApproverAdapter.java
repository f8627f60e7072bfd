/*
 * Lists the steps of an approval path, one WfModel per row, and lets the user see or set who signs
 * each step. Row behavior depends on the model's signer scope. Scope 3 shows a read-only name text
 * that opens a picker dialog. Scopes 1 and 2 give an editable employee-number field, any other
 * scope gives a disabled field, and a model with no actors gives an empty field to type into.
 * Typed numbers go to queryEmpInfo, which posts to the personal-info lookup, writes the single
 * resulting actor into the row's model and into the matching entry of models, and then rebinds all
 * rows.
 */
package com.valnovo.macfamily.adapter;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.JsonHelper;

public class WfApproverAdapter extends BaseQuickAdapter {
    /**
     * The full approval path, given apart from the displayed data. queryEmpInfo copies a resolved
     * signer into the entry here that has the same modelId.
     */
    List<WfModel> models;
    /**
     * Stored actors of each scope-3 row, keyed by the row index with header rows excluded.
     */
    Map<Integer, List<WfModelActor>> actorsByPosition;
    /**
     * Created together with signerNames on the first bind. Scope-3 rows append their named stored
     * actors to it, while signerNames is replaced by a fresh list on each such bind.
     */
    private List<WfModelActor> signerActors;
    private List<String> signerNames;
    /**
     * Together with selectedPosition, this is the input and row that querySelectedEmp resolves; it
     * does nothing unless both are non-null.
     */
    EditText empNoInput;
    Fragment fragment;
    Integer selectedPosition;
    /**
     * Maps a model name to a signer display string; a scope-3 row that shows no names stores an
     * empty string under its model name.
     */
    Map<String, String> signerNameMap = new HashMap();

    public WfApproverAdapter(Fragment fragment, int layoutResId, List<WfModel> data, List<WfModel> models) {
        super(layoutResId, data);
        actorsByPosition = new HashMap();
        this.fragment = fragment;
        this.models = models;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        final int position;
        final WfModel model = (WfModel) object;
        String allowEmpty = model.getAllowEmpty();
        String modelName = model.getModelName();
        List<WfModelActor> modelActors = model.getSignActores();
        List<WfModelActor> modelActors2 = model.getSignActoresStore();
        EditText input_empNo = helper.getView(R.id.input_emp_no);
        TextView inputtxt = helper.getView(R.id.inputtxt);
        TextView imgr = helper.getView(R.id.workflow_adapter_imgr);
        final TextView delete = helper.getView(R.id.workflow_adapter_delete);
        View topLine = helper.getView(R.id.workflow_adapter_top_line);
        // Row index among the data items, found by subtracting any header rows from the layout
        // position; for example, layout position 3 with one header gives 2.
        int adapterPos = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (signerNames == null) {
            signerNames = new ArrayList();
            signerActors = new ArrayList();
        }
        // Only the first data row hides its connecting top line.
        if (adapterPos == 0)
            topLine.setVisibility(View.INVISIBLE);
        else topLine.setVisibility(View.VISIBLE);
        // The delete control is visible only for steps whose allowEmpty is Y.
        if (!"Y".equals(allowEmpty)) {
            delete.setVisibility(View.INVISIBLE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
        position = helper.getLayoutPosition() - getHeaderLayoutCount();
        imgr.setText("[" + modelName + "]");
        // A row counts as having signers when either the current actor list or the stored actor
        // list is non-empty.
        if ((modelActors != null && modelActors.size() > 0) || (modelActors2 != null && modelActors2.size() > 0)) {
            // Scope 3 shows names in the read-only text view and hides the number field.
            if ("3".equals(model.getSignerScope())) {
                signerNames = new ArrayList<String>();
                // The stored list may be null when only modelActors passed the test above.
                for (int i = 0; modelActors2 != null && i < modelActors2.size(); i++) {
                    if (modelActors2.get(i).getActorEmpName() != null) {
                        signerNames.add(modelActors2.get(i).getActorEmpName());
                        signerActors.add(modelActors2.get(i));
                    }
                }
                actorsByPosition.put(position, modelActors2);
                inputtxt.setVisibility(View.VISIBLE);
                input_empNo.setVisibility(View.GONE);
                inputtxt.setText("");
                if (modelActors != null && modelActors.size() >= 1 && modelActors2 != null) {
                    //分别获取初始模板里的多人和表接口的多人的工号，相互比较
                    List<String> empNo_models2 = new ArrayList<String>();
                    List<String> empNo_models = new ArrayList<String>();
                    String empNames = "";
                    for (WfModelActor model2 : modelActors) {
                        empNo_models2.add(model2.getActorEmpNo());
                    }
                    for (WfModelActor model_plan : modelActors2) {
                        empNo_models.add(model_plan.getActorEmpNo());
                    }
                    // Names are filled in only when every current actor's employee number is among
                    // the stored ones. For current A and B against stored A, B and C, the text
                    // becomes both current names joined by a comma; if any current actor is
                    // missing from the stored list, the text stays empty.
                    if (empNo_models.containsAll(empNo_models2)) {
                        for (int i = 0; i < modelActors.size(); i++) {
                            if (modelActors.get(i).getActorEmpName() != null) {
                                empNames = JsonHelper.builder(empNames).append(modelActors.get(i).getActorEmpName()).append(",").toString();
                            }
                        }
                        // The trailing comma is cut off. An empty result leaves the text empty.
                        if (empNames.length() > 1) {

                            inputtxt.setText(empNames.substring(0, empNames.length() - 1));
                        }
                    }
                }
                // Scope-3 rows are flagged S, while the editable branches below flag their model
                // Y.
                model.setIsEdit("S");
                // A scope-3 row that ends up showing no names records an empty signer entry under
                // its model name.
                if (inputtxt.getText().toString().equals(""))
                    if (signerNameMap.values().size() > 0) {
                        signerNameMap.put(model.getModelName(), "");
                    } else {
                        signerNameMap.put(model.getModelName(), "");
                    }
            } else if ("1".equals(model.getSignerScope()) || "2".equals(model.getSignerScope())) {
                inputtxt.setVisibility(View.GONE);
                input_empNo.setVisibility(View.VISIBLE);
                model.setIsEdit("Y");
                // For scope "1"/"2" the outer check only proves that one of the two lists is
                // non-empty, so an empty chosen list shows no name.
                input_empNo.setText(modelActors != null && modelActors.size() > 0 ? modelActors.get(0).getActorEmpName() : "");
                input_empNo.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                input_empNo.setEnabled(true);
            } else {
                // Any other scope shows the first current actor in a disabled field and leaves the
                // model's edit flag as it was.
                inputtxt.setVisibility(View.GONE);
                input_empNo.setVisibility(View.VISIBLE);
                input_empNo.setEnabled(false);
                input_empNo.setText(modelActors != null && modelActors.size() > 0 ? modelActors.get(0).getActorEmpName() : "");
                //设置edittext背景为空,边框变为透明
                input_empNo.setBackgroundDrawable(null);
                input_empNo.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            }
        } else {
            // With no actors in either list, the step needs a signer typed in by employee number,
            // so the field is emptied, enabled and given a hint.
            inputtxt.setVisibility(View.GONE);
            input_empNo.setVisibility(View.VISIBLE);
            model.setIsEdit("Y");
            input_empNo.setText("");
            input_empNo.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            input_empNo.setHint("请输入工号");
            input_empNo.setEnabled(true);
        }
        // New listener objects are attached on every bind, tied to this row's model and index, and
        // they replace the listeners left by the item the holder showed before.
        helper.setOnClickListener(R.id.workflow_adapter_delete, new WfModelRemoveListener(this, model, adapterPos));
        inputtxt.setOnClickListener(new WfModelEditClickListener(this, model, modelActors2, position, inputtxt));
        input_empNo.setOnEditorActionListener(new SearchEditorActionListener(this, input_empNo, model));
        input_empNo.setOnFocusChangeListener(new EditFocusListener(this, adapterPos, input_empNo));
    }

    public Map<String, String> getSignerNameMap() {
        return signerNameMap;
    }

    public void querySelectedEmp() {
        // The row index is applied to getData(), not to models, to find the step being resolved.
        if (empNoInput != null && selectedPosition != null) {
            queryEmpInfo(empNoInput.getText().toString(), (WfModel) getData().get(selectedPosition.intValue()));
        }
    }

    public void setModels(List<WfModel> models) {
        this.models = models;
    }

    /**
     * Builds the scope-3 picker dialog, which lists the actors through CertPhotoAdapter2. The
     * confirm and cancel buttons get listener objects that hold the dialog, and the confirm
     * listener also gets the model, the actors and the target text view.
     */
    public void showSignerDialog(final List actors, final TextView textView, final WfModel model) {
        final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .create();
        LayoutInflater li = fragment.getActivity()
                .getLayoutInflater();
        View v = li.inflate(R.layout.dailog_view_select, null, false);

        Button queren = v.findViewById(R.id.queren_btn);
        Button quxiaobtn = v.findViewById(R.id.quxiaobtn);

        ListView lv = v.findViewById(R.id.listview);
        TextView title = v.findViewById(R.id.dailog_title);
        TextView zhushi = v.findViewById(R.id.zhushi);

        title.setText("签核人选择");

        zhushi.setVisibility(View.GONE);

        lv.setAdapter(new CertPhotoAdapter2(fragment.getActivity(), actors));

        queren.setOnClickListener(new SignConfirmClickListener(this, model, actors, textView, dialog));
        quxiaobtn.setOnClickListener(new DialogDismissListener(this, dialog));

        dialog.setView(v);
        dialog.show();

        WindowManager wm1 = fragment.getActivity().getWindowManager();

        int width1 = wm1.getDefaultDisplay().getWidth();
        int height1 = wm1.getDefaultDisplay().getHeight();

        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // The dialog window is stretched to the full display width and centered vertically.
        params.width = width1 * 1;

        dialog.getWindow().setAttributes(params);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
    }

    /**
     * Resolves an employee number into a signer. A null or empty number shows a snackbar and sends
     * nothing; otherwise the POST runs through HttpJsonTask, and the callback handles the reply.
     */
    final void queryEmpInfo(String empNo, final WfModel wfmodel) {
        if (empNo != null && !"".equals(empNo)) {
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true, RequestType.POST,
                    Urls.queryPersonalInfoByEmpNo.getValue(), JsonHelper.mapOf("empNo", empNo),
                    AppUtil2.getToken(fragment.getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean status, String result, HttpJsonAsyncOptions options) {
                    // Each failure level has its own toast: the request failed, there is no emp
                    // object, the employee name is empty, or the models list is empty.
                    if (status) {
                        JSONObject empJson = JSON.parseObject(result).getJSONObject("emp");
                        if (empJson != null && !"".equals(empJson)) {
                            String email = empJson.getString("mailAddress");
                            String empName = empJson.getString("empName");
                            if (empName != null && !"".equals(empName)) {
                                List<WfModel> models = WfApproverAdapter.this.models;
                                if (models == null || models.size() <= 0) {
                                    Toast.makeText(MainActivity.instance, "完整签核路径不能为空，请重新申请提交！", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The same one-element list is set on wfmodel and on the first
                                    // models entry with an equal modelId, so both share it;
                                    // because of the break, later entries with that id are left
                                    // alone.
                                    List<WfModelActor> signActores = new ArrayList();
                                    WfModelActor wfModelActor = new WfModelActor();
                                    wfModelActor.setActorEmpEmail(email);
                                    wfModelActor.setActorEmpName(empName);
                                    wfModelActor.setActorEmpNo(empNo);
                                    signActores.add(wfModelActor);
                                    wfmodel.setSignActores(signActores);
                                    for (WfModel m : models) {
                                        if (wfmodel != null && wfmodel.getModelId() != null && wfmodel.getModelId().equals(m.getModelId())) {
                                            m.setSignActores(signActores);
                                            break;
                                        }
                                    }
                                    // Rebinding all rows lets convert show the resolved name in
                                    // the step's row.
                                    WfApproverAdapter.this.notifyDataSetChanged();
                                    if (WfApproverAdapter.this.fragment != null) {
                                        // Hiding the keyboard needs the host activity to be a
                                        // BaseActivity, and any exception there, such as a failed
                                        // cast, is ignored.
                                        try {
                                            ((BaseActivity) WfApproverAdapter.this.fragment.getActivity()).hideKeyboard(null);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(MainActivity.instance, "此工号姓名不存在，请重新输入！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.instance, "此工号不存在，请重新输入！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.instance, "查询审核人信息失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            HttpJsonTask.launch(fragment.getActivity(), options);
        } else {
            Snackbar.make(fragment.getView(), "工号不能为空！", -1).show();
        }
    }

    public List<WfModel> getModels() {
        return models;
    }

}
