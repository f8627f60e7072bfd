/*
 * Shows one question of a paged test and records the user's choice. onCreate looks up the question
 * header and its answer record in BeanStore by the id in the arguments, and restores a saved
 * answer when the test is being continued. onCreateView builds radio buttons for single-choice and
 * true/false questions or checkboxes for multiple-choice ones, pre-checks earlier picks, and
 * writes each change back into the answer record. The up and down buttons move between pages
 * through TestPageNavigator, or, when labelled save or submit, confirm in a dialog and call
 * TestPageActivity, so the host must be both types.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.CustomAlertDialog;
import com.valnovo.macfamily.ccm.activity.TestPageActivity;
import com.valnovo.macfamily.ccm.bean.BeanStore;
import com.valnovo.macfamily.ccm.bean.QsBsBody;
import com.valnovo.macfamily.ccm.bean.QsBsHead;
import com.valnovo.macfamily.ccm.bean.QusAns;
import com.valnovo.macfamily.ccm.bean.TestBody;
import com.valnovo.macfamily.util.SystemUtil;

import java.util.Arrays;
import java.util.List;

public class TestQuestionFragment extends Fragment  {
	private QsBsHead qsBsHead;

    private TestBody testBody;
    
    /**
     * Answer record for this question; it holds one option id for radio questions and a sorted,
     * comma-separated list of ids for checkbox questions.
     */
    private QusAns answer;
    
    /**
     * True when a saved test is resumed; it selects whether the saved answer is restored and
     * whether saving calls saveAndExit or leaveTest.
     */
    private boolean continued;
    
    private Activity activity;
    

    public TestQuestionFragment() {
    }
    
    /**
     * Zero-based page index from the arguments, compared with the host's page count to disable the
     * up or down button.
     */
    private int position;
    
    @Override
    public void onAttach(Activity activity) {
       // The activity is kept for the dialogs and for the casts to TestPageActivity and
       // TestPageNavigator in the click handlers.
       this.activity=activity;
    	super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
      // The id must be stored as a Long under this key, because a missing value fails when it is
      // unboxed.
      long qsBsHeadId =   (Long) arguments.get("CCM_QS_BS_HEAD");
        qsBsHead = BeanStore.getBeanStore().getQsBsHeadbyId(qsBsHeadId);
        answer=BeanStore.getBeanStore().getAnsByid(qsBsHeadId);

    	   //判断是继续测试吗？
        continued = arguments.getBoolean("continue");
        // The saved answer overwrites the answer record before any view is built, so the options
        // below come up pre-checked from it.
        if(continued){
        	TestBody savedBody=BeanStore.getBeanStore().getTestBodyByid(qsBsHeadId);
           answer.setValue(savedBody.getTestAns());
        }
        
        position=arguments.getInt("TestPageFragment.position");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.test_bs_fragment, container, false);
        final TextView qsType=(TextView) rootView.findViewById(R.id.test_bs_qsType);
        final TextView textView=(TextView) rootView.findViewById(R.id.test_bs_desc);

       final Button upButton=(Button) rootView.findViewById(R.id.test_up);
           
        final Button downButton=(Button) rootView.findViewById(R.id.test_down);
        
        // With 5 pages, position 0 disables up and position 4 disables down; with a single page
        // only the first branch runs, so down stays enabled.
        if(position==0&&position<((TestPageActivity)activity).getPageCount()){  
        	upButton.setEnabled(false);
        	     upButton.setBackgroundResource(R.drawable.start_button_shape3);
        }
        else if(position==((TestPageActivity)activity).getPageCount()-1){
        	      downButton.setBackgroundResource(R.drawable.start_button_shape3);	
        	      downButton.setEnabled(false);
        }
        
        upButton.setOnClickListener(new View.OnClickListener() {
   
			@Override
			public void onClick(View v) {
				// The up button acts as a save button only when its label equals 保存; otherwise it
				// moves to the previous page.
				if(upButton.getText().toString().equals("保存")){
					       CustomAlertDialog.Builder builder=CustomAlertDialog.create(activity, "温馨提示", " 保存之后会暂时退出考试");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				                     @Override
				                     public void onClick(DialogInterface dialog,
				                    		 int which) {
				                    	 // A continued test is saved through saveAndExit and a
				                    	 // fresh one through leaveTest.
				                    	 if(continued){
				                    		 ((TestPageActivity)activity).saveAndExit(null);
				                    	 }
				                    	 else
				                      		 ((TestPageActivity)activity).leaveTest(null);
				                    	 
				                     }
				                 });
								builder.setNegativeButton("取消", null);
								builder.create().show();
				}
					else{
						((TestPageNavigator)activity).navigate("up");
					}
			}
		});
        
        downButton.setOnClickListener(new View.OnClickListener() {
   
			@Override
			public void onClick(View v) {
				if(downButton.getText().toString().equals("提交")){
					
					// Any answer record in the store with a null or empty value switches the
					// prompt to the unanswered warning, and submitTest runs on confirmation in
					// either case.
					List<QusAns> qusAnslist=BeanStore.getBeanStore().getsQusAns();
					String msg="";
					for(QusAns qsfTemp:qusAnslist){
						if(qsfTemp.getValue()==null||(qsfTemp.getValue()!=null&&qsfTemp.getValue().equals(""))){
							msg="您有未作答题目，是否要提交";
							 break;
						}
					}
					
					if(msg.equals(""))
					    msg="提交之后退出考试";
					   CustomAlertDialog.Builder builder=CustomAlertDialog.create(activity, "温馨提示", msg);
						
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			                     @Override
			                     public void onClick(DialogInterface dialog,
			                    		 int which) {
			                    	   ( (TestPageActivity)activity).submitTest();
								
			                     }
			                 });
							builder.setNegativeButton("取消", null);
							builder.create().show();
					
				}
				else{
					((TestPageNavigator)activity).navigate("down");
				}
			}
		});

        String qsType_=qsBsHead.getQsType();
        // Types "1" and "3" share the radio layout and type "2" uses checkboxes; any other type
        // shows no options, only the description.
        if(qsType_.equals("1")||qsType_.equals("3")){//选项为单选或判断

            if(qsType_.equals("1")){
            qsType.setText("单选题("+BeanStore.getBeanStore().getItemscore("1")+"分)");
            }
            else {
            	qsType.setText("判断题("+BeanStore.getBeanStore().getItemscore("3")+"分)");
            }

            final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.test_singlechoose);
            radioGroup.setVisibility(View.VISIBLE);

            RadioButton radioButton;
            List<QsBsBody> qs=qsBsHead.getQuestionItems();
            try{
           	 for(QsBsBody qsfTemp:qs)
                  {

                      radioButton=new RadioButton(getActivity());
                      // Each option's body id becomes both the view id, parsed as an int, and the
                      // tag written into the answer; a non-numeric id throws inside the try, and
                      // the options added before it stay in the group.
                      radioButton.setId(Integer.valueOf(qsfTemp.getQsBsBodyId().toString()));
                      final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
                      // The option matching the stored id is checked before the group's listener
                      // is attached, so restoring it writes nothing back.
                      if(answer.getValue()!=null&&answer.getValue().equals(qsfTemp.getQsBsBodyId().toString())){
                        	radioButton.setChecked(true);
                        } 
                      radioButton.setTag(qsfTemp.getQsBsBodyId().toString());
                      radioButton.setText(qsfTemp.getAnsDesc());
                      radioButton.setMaxLines(3);
                      radioButton.setLayoutParams(params);
                      radioGroup.addView(radioButton);	 
                  }
           	 
           } catch (Exception e){
           	// A null option list fails at the loop and is reported as a data error with the course
           	// number; any other failure is reported as an exception.
           	if(qs==null){
           		SystemUtil.reportDataError(getActivity(),"记录地方：TestPageFragment--211。内容：课程编号："+qsBsHead.getCoursewareNo()+"的选项为空");	
           	}
           	else
           	    SystemUtil.reportException(getActivity(), e);
           	
           }
            

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {        
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // The checked button's tag, which is its body id, becomes the answer and is
                    // copied into testBody when testBody is set.
                    RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                    answer.setValue(radioButton.getTag().toString());
                	   if(testBody!=null){
                   		testBody.setTestAns(radioButton.getTag().toString());
                   	}
                }   
            }); 


        }
        else if(qsType_.equals("2")){//选项为多选
        	System.out.println("------------------null");
        	qsType.setText("多选题("+BeanStore.getBeanStore().getItemscore("2")+"分)");

            LinearLayout linearlayout=(LinearLayout)rootView.findViewById(R.id.test_mulchoose);
            linearlayout.setVisibility(View.VISIBLE);
            
             CheckBox checkBox=null;

            for(QsBsBody qsfTemp:qsBsHead.getQuestionItems())
            {
               checkBox=new CheckBox(getActivity());
               checkBox.setId(Integer.valueOf(qsfTemp.getQsBsBodyId().toString()));  
               checkBox.setText(qsfTemp.getAnsDesc());
               if(answer.getValue()!=null){
            	   // A box is pre-checked when its id appears in the stored list; this happens
            	   // before its listener is attached, so it causes no write.
            	   String[] ansstrs= answer.getValue().split(",");
            	   for(int i=0;i<ansstrs.length;i++){
            		   if(ansstrs[i].equals(qsfTemp.getQsBsBodyId().toString())){
            		   checkBox.setChecked(true);
            		   break;
            		   }
            	   }
               }

               checkBox.setTag(qsfTemp.getQsBsBodyId().toString());
               checkBox.setMaxLines(3);
               linearlayout.addView(checkBox);
                
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String temp="";
                        String value="";
                        if(answer.getValue()!=null)
                        	    value=answer.getValue().toString();
                        String tag=""+buttonView.getTag();
                        String rest="";
                        // The list is rebuilt without this box's id, with empty pieces dropped,
                        // and the id is appended again if the box is now checked.
                        for(String id:value.split(",")){
                        	if(id.length()>0&&!id.equals(tag))
                        	    rest+=(rest.length()>0?",":"")+id;
                        }
                        value=rest;
                        if(isChecked)
                            value+=(value.length()>0?",":"")+tag;

                        // keep the stored answer ids sorted and comma-separated
                        String[] strs=value.split(",");
                        // Sorting compares strings, not numbers: with "12,5" stored, checking 7
                        // gives "12,5,7" and unchecking 5 then gives "12"; unchecking the last box
                        // leaves an empty string, which the submit check treats as unanswered.
                        Arrays.sort(strs);
                        for(int index=0;index<strs.length;index++){
                        	if(temp.length()>0)
                        	    temp+=","+strs[index];
                        	else
                            	temp+=strs[index];
                        }

                             answer.setValue(temp);
                    }
                });

            }

        }
        // The description is set for every question type, including types that show no options.
        textView.setText(qsBsHead.getQsDesc());
        
        return rootView;
    }


    
    /**
     * Implemented by the host activity; the handlers above pass "up" for the previous page and
     * "down" for the next page.
     */
    public interface TestPageNavigator{
    	 /**
         * 导航页面
         * @param direction 向上、向下的方向
         */
        void navigate(String direction);
  
        }
    
}
