/*
 * Handles the reply of an agent-name lookup for ApplyLeaveFragment. A non-empty empName fills both
 * the agent field and the leave application; an empty one clears the field.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import text.JsonHelper;

class AgentNameCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyLeaveFragment owner;

    AgentNameCallback(ApplyLeaveFragment owner){
        this.owner=owner;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if(isSuccess){
            JSONObject object = JSON.parseObject(result);
            String agentName = object.getString("empName");
            // A found name is written to both the visible field and leaveApply so the two stay in
            // step.
            if(!(agentName.equals(""))) {
                owner.agentNameEdit.setText(agentName);
                owner.leaveApply.setAgentEmpName(agentName);
            }else if(owner.agentNameEdit.getText().toString() != null && !JsonHelper.textEquals(owner.agentNameEdit, "")){
                owner.agentNameEdit.setHint("请输入代理人姓名");
                owner.agentNameEdit.setText("");
            }
        }
    }
}
