/*
 * Loads the workflow form. The reply's "modeles" array is parsed with Gson into WfModel objects,
 * and each gets a fresh random id. A union form may be given a fixed president signer. The models
 * are then appended to the owner's formModels, which feed orderTaskAdapter, and the task-type
 * models also go to signModels.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import text.JsonHelper;

/**
 * queryFormModel reply of the workflow page: the "modeles" become the form models, the task and
 * custom nodes the sign models; a union form puts its named president on the president node.
 */
class QueryFormModelCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final FragmentWorkflowFragment owner;

	QueryFormModelCallback(FragmentWorkflowFragment owner) {
		this.owner = owner;
	}

	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if (!success) {
			return;
		}
		JSONObject jsonObject = JSON.parseObject(result);
		JSONArray modeles = jsonObject.getJSONArray("modeles");
		if (modeles == null) {
			return;
		}
		Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
		List<WfModel> models = gson.fromJson(modeles.toJSONString(), new TypeToken<List<WfModel>>() {}.getType());
		for (WfModel wfModel : models) {
			// A random UUID per model gives every entry a distinct BiaoShi, even when the same
			// model arrives twice.
			wfModel.setBiaoShi(UUID.randomUUID().toString());
		}
		// communityer is split as number-name,email. For example, "A-B,C" gives actor number A,
		// name B and email C.
		if ("UNION-FJZJ".equals(owner.formNo) && owner.communityer != null) {
			String[] workflowInfo = owner.communityer.split("-");
			String[] workflowInfo2 = workflowInfo[1].split(",");
			for (WfModel model : models) {
				// Both written forms of the president review name are matched.
				if ("社長審核".equals(model.getModelName()) || "社长审核".equals(model.getModelName())) {
					WfModelActor modelActor = new WfModelActor();
					modelActor.setActorEmpNo(workflowInfo[0]);
					modelActor.setActorEmpName(workflowInfo2[0]);
					modelActor.setActorEmpEmail(workflowInfo2[1]);
					if (model.getSignActores() == null)
						model.setSignActores(new ArrayList<WfModelActor>());
					// Any signers the reply already named are dropped, so the president is the
					// node's only actor.
					model.getSignActores().clear();
					model.getSignActores().add(modelActor);
				}
			}
		}
		// formModels is never cleared here, so it grows with each reply, and the adapter receives
		// the whole accumulated list.
		owner.formModels.addAll(models);
		owner.orderTaskAdapter.setModels(owner.formModels);
		for (WfModel model : models) {
			if ("TaskModel".equals(model.getModelType()) || "CustomModel".equals(model.getModelType())) {
				owner.signModels.add(model);
			}
		}
		// While signModels is still empty, the list is not redrawn.
		if (owner.signModels.size() > 0) {
			owner.refreshList();
		}
	}
}
