/*
 * Loads workflow nodes into a WorkflowConfirmFragment2 from a successful reply. The modeles array
 * becomes WfModel objects, each tagged with a fresh random UUID in its BiaoShi field, and is
 * stored in owner.flowModels. For the UNION-FJZJ form with communityer set, nodes named 社長審核 or
 * 社长审核 get their sign actors replaced by one actor built from that value. The list then goes to
 * the order task adapter, TaskModel and CustomModel nodes are added to owner.signModels, and the
 * owner's list is refreshed when any were found.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class WorkflowModelCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final WorkflowConfirmFragment2 owner;
	
	WorkflowModelCallback2(WorkflowConfirmFragment2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
		if (success) {
			JSONObject jsonObject = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray modeles = jsonObject.getJSONArray("modeles");
            if (modeles != null)
            {
                owner.flowModels = gson.fromJson(modeles.toJSONString(), new TypeToken<List<WfModel>>() {}.getType());

                if(owner.flowModels.size() > 0){
                    for(WfModel wfModel : owner.flowModels){
                        wfModel.setBiaoShi(UUID.randomUUID().toString());
                    }
                }
                // communityer is split at '-' into an employee number and a part split at ',' into
                // name then email; for example 100-Name,Mail gives actor number 100, name Name and
                // email Mail.
                if("UNION-FJZJ".equals(owner.formNo) && owner.communityer != null) {//工会表单：社长审核节点的审批人改为指定的社长
                    String[] workflowInfo = owner.communityer.split("-");
                    String[] workflowInfo2 = null;
                    if(workflowInfo[1] != null) {
                        workflowInfo2 = workflowInfo[1].split(",");
                    }
                    for(int i = 0; i < owner.flowModels.size(); i++){
                        if("社長審核".equals(owner.flowModels.get(i).getModelName()) || "社长审核".equals(owner.flowModels.get(i).getModelName())) {
                            WfModelActor modelActor = new WfModelActor();
                            modelActor.setActorEmpNo(workflowInfo[0]);
                            modelActor.setActorEmpName(workflowInfo2[0]);
                            modelActor.setActorEmpEmail(workflowInfo2[1]);
                            // Clearing the existing list, or creating one, leaves the node with
                            // exactly this single actor.
                            if(owner.flowModels.get(i).getSignActores() != null)
                                owner.flowModels.get(i).getSignActores().clear();
                            else
                                owner.flowModels.get(i).setSignActores(new ArrayList<WfModelActor>());
                            owner.flowModels.get(i).getSignActores().add(modelActor);
                        }
                    }
                }

                owner.orderTaskAdapter.setModels(owner.flowModels);
	        	// Matching nodes are appended to whatever signModels already holds; it is not
	        	// cleared here.
	        	for (WfModel model : owner.flowModels) {
	        		if ("TaskModel".equals(model.getModelType()) || "CustomModel".equals(model.getModelType())) {
	        			owner.signModels.add(model);
	        		}
	        	}
	        	if (owner.signModels != null && owner.signModels.size() > 0) {
	            	owner.refreshList();
	        	}
            }
            
		}

    }
}
