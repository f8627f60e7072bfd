/*
 * Binds the puc_complain_party_fragment layout, whose root is a ScrollView, to typed fields.
 * inflate builds the tree without a parent, then looks up 36 descendants by id in a fixed order:
 * text views and their labels, two editable fields, layout containers, a switch, two radio buttons
 * and a radio group, two buttons and a RecyclerView. Only if every lookup succeeds does it pass
 * them all, with the root, to the private constructor; the first missing view aborts inflation
 * with a NullPointerException naming it. The resulting object never changes its references and
 * exposes them through public final fields and getRoot.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;

public final class PucComplainPartyFragmentBinding {
    /**
     * Kept private and exposed through getRoot. It is the inflated ScrollView, whose subtree holds
     * every view found by inflate.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * One of two EditText fields, the other being detailTarget. Entered text is read from it with
     * getText; this class never reads it.
     */
    @NonNull
    public final EditText complainContent;

    @NonNull
    public final TextView complainContentLabel;

    @NonNull
    public final TextView complainResult;

    @NonNull
    public final TextView complainResultLabel;

    @NonNull
    public final TextView detailBuType;

    @NonNull
    public final TextView detailBuTypeLabel;

    @NonNull
    public final LinearLayout detailBuTypeLayout;

    @NonNull
    public final TextView detailComplaintype;

    @NonNull
    public final TextView detailComplaintypeLabel;

    @NonNull
    public final TextView detailDanhao;

    @NonNull
    public final TextView detailDanhaoLabel;

    @NonNull
    public final TextView detailShoujihao;

    /**
     * Editable, unlike the other detail entries, which are all TextView fields.
     */
    @NonNull
    public final EditText detailTarget;

    @NonNull
    public final TextView detailTargetLabel;

    @NonNull
    public final TextView detailTargettype;

    @NonNull
    public final TextView detailTargettypeLabel;

    @NonNull
    public final TextView detailYonghu;

    @NonNull
    public final TextView detailYonghuLabel;

    @NonNull
    public final TextView detailZhuangtai;

    @NonNull
    public final TextView detailZhuangtaiLabel;

    /**
     * Held as a container, so setVisibility on it affects every view the XML nests inside it.
     */
    @NonNull
    public final LinearLayout formNoLayout;

    @NonNull
    public final LinearLayout formStateLayout;

    /**
     * SwitchCompat from androidx.appcompat; its checked state is read with isChecked.
     */
    @NonNull
    public final SwitchCompat isniming;

    @NonNull
    public final TextView isnimingLabel;

    /**
     * manyitxt and nomanyitxt are separate RadioButton fields. Whether they sit inside
     * pingjiaGroup is decided by the layout XML, not by this class.
     */
    @NonNull
    public final RadioButton manyitxt;

    @NonNull
    public final RadioButton nomanyitxt;

    /**
     * getCheckedRadioButtonId on a RadioGroup returns -1 while no child button is checked.
     */
    @NonNull
    public final RadioGroup pingjiaGroup;

    @NonNull
    public final TextView pingjiaGroupLabel;

    @NonNull
    public final LinearLayout pingjiaLinear;

    @NonNull
    public final LinearLayout rejectreasonLinear;

    /**
     * This class sets no click listeners on submitBtn or sureBtn.
     */
    @NonNull
    public final Button submitBtn;

    @NonNull
    public final Button sureBtn;

    @NonNull
    public final LinearLayout tijiaoLinear;

    /**
     * A RecyclerView shows nothing until a LayoutManager and an adapter are set on it, and this
     * class sets neither.
     */
    @NonNull
    public final RecyclerView uploadImage;

    @NonNull
    public final TextView uploadImageHintLabel;

    @NonNull
    public final TextView uploadImageLabel;

    /**
     * Private, so inflate is the only way to build an instance. Every field therefore holds a view
     * that inflate found and checked for null.
     */
    private PucComplainPartyFragmentBinding(
            @NonNull ScrollView rootView,
            @NonNull EditText complainContent,
            @NonNull TextView complainContentLabel,
            @NonNull TextView complainResult,
            @NonNull TextView complainResultLabel,
            @NonNull TextView detailBuType,
            @NonNull TextView detailBuTypeLabel,
            @NonNull LinearLayout detailBuTypeLayout,
            @NonNull TextView detailComplaintype,
            @NonNull TextView detailComplaintypeLabel,
            @NonNull TextView detailDanhao,
            @NonNull TextView detailDanhaoLabel,
            @NonNull TextView detailShoujihao,
            @NonNull EditText detailTarget,
            @NonNull TextView detailTargetLabel,
            @NonNull TextView detailTargettype,
            @NonNull TextView detailTargettypeLabel,
            @NonNull TextView detailYonghu,
            @NonNull TextView detailYonghuLabel,
            @NonNull TextView detailZhuangtai,
            @NonNull TextView detailZhuangtaiLabel,
            @NonNull LinearLayout formNoLayout,
            @NonNull LinearLayout formStateLayout,
            @NonNull SwitchCompat isniming,
            @NonNull TextView isnimingLabel,
            @NonNull RadioButton manyitxt,
            @NonNull RadioButton nomanyitxt,
            @NonNull RadioGroup pingjiaGroup,
            @NonNull TextView pingjiaGroupLabel,
            @NonNull LinearLayout pingjiaLinear,
            @NonNull LinearLayout rejectreasonLinear,
            @NonNull Button submitBtn,
            @NonNull Button sureBtn,
            @NonNull LinearLayout tijiaoLinear,
            @NonNull RecyclerView uploadImage,
            @NonNull TextView uploadImageHintLabel,
            @NonNull TextView uploadImageLabel ) {
        // Plain assignment in parameter order; the non-null checks have already happened in
        // inflate.
        this.rootView = rootView;
        this.complainContent = complainContent;
        this.complainContentLabel = complainContentLabel;
        this.complainResult = complainResult;
        this.complainResultLabel = complainResultLabel;
        this.detailBuType = detailBuType;
        this.detailBuTypeLabel = detailBuTypeLabel;
        this.detailBuTypeLayout = detailBuTypeLayout;
        this.detailComplaintype = detailComplaintype;
        this.detailComplaintypeLabel = detailComplaintypeLabel;
        this.detailDanhao = detailDanhao;
        this.detailDanhaoLabel = detailDanhaoLabel;
        this.detailShoujihao = detailShoujihao;
        this.detailTarget = detailTarget;
        this.detailTargetLabel = detailTargetLabel;
        this.detailTargettype = detailTargettype;
        this.detailTargettypeLabel = detailTargettypeLabel;
        this.detailYonghu = detailYonghu;
        this.detailYonghuLabel = detailYonghuLabel;
        this.detailZhuangtai = detailZhuangtai;
        this.detailZhuangtaiLabel = detailZhuangtaiLabel;
        this.formNoLayout = formNoLayout;
        this.formStateLayout = formStateLayout;
        this.isniming = isniming;
        this.isnimingLabel = isnimingLabel;
        this.manyitxt = manyitxt;
        this.nomanyitxt = nomanyitxt;
        this.pingjiaGroup = pingjiaGroup;
        this.pingjiaGroupLabel = pingjiaGroupLabel;
        this.pingjiaLinear = pingjiaLinear;
        this.rejectreasonLinear = rejectreasonLinear;
        this.submitBtn = submitBtn;
        this.sureBtn = sureBtn;
        this.tijiaoLinear = tijiaoLinear;
        this.uploadImage = uploadImage;
        this.uploadImageHintLabel = uploadImageHintLabel;
        this.uploadImageLabel = uploadImageLabel;
    }

    /**
     * Returns the ScrollView created by inflate. It has no parent until the caller adds it to one.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PucComplainPartyFragmentBinding inflate(@NonNull LayoutInflater inflater ) {
        // With a null parent, no layout params are built for the root, so the layout_ attributes
        // written on the root element are dropped; a container that later adds it supplies its
        // own.
        View root = inflater.inflate( R.layout.puc_complain_party_fragment, null, false );
        
        // name of the first required view that is missing
        String missingName;
        // missingName is set before each lookup, so when a break leaves the block it names the
        // view just looked up. A newly added view needs the same three steps and a matching
        // constructor argument.
        missingId: {
            missingName = "complainContent";
            // findViewById is generic, so this assignment casts the found view to EditText. A view
            // with this id of another type throws ClassCastException here, not the
            // NullPointerException below.
            EditText complainContent = root.findViewById( R.id.complain_content );
            if ( complainContent == null ) {
                break missingId;
            }

            missingName = "complainContentLabel";
            TextView complainContentLabel = root.findViewById( R.id.complain_content_label );
            if ( complainContentLabel == null ) {
                break missingId;
            }

            missingName = "complainResult";
            TextView complainResult = root.findViewById( R.id.complain_result );
            if ( complainResult == null ) {
                break missingId;
            }

            missingName = "complainResultLabel";
            TextView complainResultLabel = root.findViewById( R.id.complain_result_label );
            if ( complainResultLabel == null ) {
                break missingId;
            }

            missingName = "detailBuType";
            TextView detailBuType = root.findViewById( R.id.detail_bu_type );
            if ( detailBuType == null ) {
                break missingId;
            }

            missingName = "detailBuTypeLabel";
            TextView detailBuTypeLabel = root.findViewById( R.id.detail_bu_type_label );
            if ( detailBuTypeLabel == null ) {
                break missingId;
            }

            missingName = "detailBuTypeLayout";
            LinearLayout detailBuTypeLayout = root.findViewById( R.id.detail_bu_type_layout );
            if ( detailBuTypeLayout == null ) {
                break missingId;
            }

            missingName = "detailComplaintype";
            TextView detailComplaintype = root.findViewById( R.id.detail_complaintype );
            if ( detailComplaintype == null ) {
                break missingId;
            }

            missingName = "detailComplaintypeLabel";
            TextView detailComplaintypeLabel = root.findViewById( R.id.detail_complaintype_label );
            if ( detailComplaintypeLabel == null ) {
                break missingId;
            }

            missingName = "detailDanhao";
            TextView detailDanhao = root.findViewById( R.id.detail_danhao );
            if ( detailDanhao == null ) {
                break missingId;
            }

            missingName = "detailDanhaoLabel";
            TextView detailDanhaoLabel = root.findViewById( R.id.detail_danhao_label );
            if ( detailDanhaoLabel == null ) {
                break missingId;
            }

            // Unlike most detail entries, detail_shoujihao has no matching label lookup in this
            // binding.
            missingName = "detailShoujihao";
            TextView detailShoujihao = root.findViewById( R.id.detail_shoujihao );
            if ( detailShoujihao == null ) {
                break missingId;
            }

            missingName = "detailTarget";
            EditText detailTarget = root.findViewById( R.id.detail_target );
            if ( detailTarget == null ) {
                break missingId;
            }

            missingName = "detailTargetLabel";
            TextView detailTargetLabel = root.findViewById( R.id.detail_target_label );
            if ( detailTargetLabel == null ) {
                break missingId;
            }

            missingName = "detailTargettype";
            TextView detailTargettype = root.findViewById( R.id.detail_targettype );
            if ( detailTargettype == null ) {
                break missingId;
            }

            missingName = "detailTargettypeLabel";
            TextView detailTargettypeLabel = root.findViewById( R.id.detail_targettype_label );
            if ( detailTargettypeLabel == null ) {
                break missingId;
            }

            missingName = "detailYonghu";
            TextView detailYonghu = root.findViewById( R.id.detail_yonghu );
            if ( detailYonghu == null ) {
                break missingId;
            }

            missingName = "detailYonghuLabel";
            TextView detailYonghuLabel = root.findViewById( R.id.detail_yonghu_label );
            if ( detailYonghuLabel == null ) {
                break missingId;
            }

            missingName = "detailZhuangtai";
            TextView detailZhuangtai = root.findViewById( R.id.detail_zhuangtai );
            if ( detailZhuangtai == null ) {
                break missingId;
            }

            missingName = "detailZhuangtaiLabel";
            TextView detailZhuangtaiLabel = root.findViewById( R.id.detail_zhuangtai_label );
            if ( detailZhuangtaiLabel == null ) {
                break missingId;
            }

            missingName = "formNoLayout";
            LinearLayout formNoLayout = root.findViewById( R.id.form_no_layout );
            if ( formNoLayout == null ) {
                break missingId;
            }

            missingName = "formStateLayout";
            LinearLayout formStateLayout = root.findViewById( R.id.form_state_layout );
            if ( formStateLayout == null ) {
                break missingId;
            }

            missingName = "isniming";
            // The cast targets the androidx SwitchCompat class. A platform Switch with this id is
            // not of that type and would throw ClassCastException.
            SwitchCompat isniming = root.findViewById( R.id.isniming );
            if ( isniming == null ) {
                break missingId;
            }

            missingName = "isnimingLabel";
            TextView isnimingLabel = root.findViewById( R.id.isniming_label );
            if ( isnimingLabel == null ) {
                break missingId;
            }

            missingName = "manyitxt";
            RadioButton manyitxt = root.findViewById( R.id.manyitxt );
            if ( manyitxt == null ) {
                break missingId;
            }

            missingName = "nomanyitxt";
            RadioButton nomanyitxt = root.findViewById( R.id.nomanyitxt );
            if ( nomanyitxt == null ) {
                break missingId;
            }

            missingName = "pingjiaGroup";
            RadioGroup pingjiaGroup = root.findViewById( R.id.pingjia_group );
            if ( pingjiaGroup == null ) {
                break missingId;
            }

            // The error text here is "pingjiaGroupLable", which matches the id pingjia_group_lable
            // rather than the field name pingjiaGroupLabel. Search for that spelling when tracing
            // the exception.
            missingName = "pingjiaGroupLable";
            TextView pingjiaGroupLabel = root.findViewById( R.id.pingjia_group_lable );
            if ( pingjiaGroupLabel == null ) {
                break missingId;
            }

            missingName = "pingjiaLinear";
            LinearLayout pingjiaLinear = root.findViewById( R.id.pingjia_linear );
            if ( pingjiaLinear == null ) {
                break missingId;
            }

            missingName = "rejectreasonLinear";
            LinearLayout rejectreasonLinear = root.findViewById( R.id.rejectreason_linear );
            if ( rejectreasonLinear == null ) {
                break missingId;
            }

            missingName = "submitBtn";
            Button submitBtn = root.findViewById( R.id.submit_btn );
            if ( submitBtn == null ) {
                break missingId;
            }

            missingName = "sureBtn";
            Button sureBtn = root.findViewById( R.id.sure_btn );
            if ( sureBtn == null ) {
                break missingId;
            }

            missingName = "tijiaoLinear";
            LinearLayout tijiaoLinear = root.findViewById( R.id.tijiao_linear );
            if ( tijiaoLinear == null ) {
                break missingId;
            }

            missingName = "uploadImage";
            RecyclerView uploadImage = root.findViewById( R.id.upload_image );
            if ( uploadImage == null ) {
                break missingId;
            }

            // As with the radio group label, the reported name "uploadImageHintLable" follows the
            // id upload_image_hint_lable, not the field uploadImageHintLabel.
            missingName = "uploadImageHintLable";
            TextView uploadImageHintLabel = root.findViewById( R.id.upload_image_hint_lable );
            if ( uploadImageHintLabel == null ) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means none of the 36 views was
            // null.
            missingName = "uploadImageLabel";
            TextView uploadImageLabel = root.findViewById( R.id.upload_image_label );
            if ( uploadImageLabel == null ) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. Most are TextView,
            // so swapping two of them still compiles but binds each field to the wrong view. The
            // ScrollView cast throws ClassCastException if the layout root is another type.
            return new PucComplainPartyFragmentBinding( (ScrollView) root, complainContent, complainContentLabel, complainResult, complainResultLabel, detailBuType, detailBuTypeLabel, detailBuTypeLayout, detailComplaintype, detailComplaintypeLabel, detailDanhao, detailDanhaoLabel, detailShoujihao, detailTarget, detailTargetLabel, detailTargettype, detailTargettypeLabel, detailYonghu, detailYonghuLabel, detailZhuangtai, detailZhuangtaiLabel, formNoLayout, formStateLayout, isniming, isnimingLabel, manyitxt, nomanyitxt, pingjiaGroup, pingjiaGroupLabel, pingjiaLinear, rejectreasonLinear, submitBtn, sureBtn, tijiaoLinear, uploadImage, uploadImageHintLabel, uploadImageLabel );
        }

        // Reached only by a break. The message gives the Java-side name in missingName, not the
        // resource id; for example, a missing submit_btn yields "Missing required view with ID:
        // submitBtn".
        throw new NullPointerException( "Missing required view with ID: ".concat( missingName ) );
    }
}
