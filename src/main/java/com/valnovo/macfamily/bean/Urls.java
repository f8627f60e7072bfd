/*
 * Maps each named server endpoint to a request path and turns that path into a set of full request
 * strings. Each constant passes one path to the constructor, which trims it and joins it to
 * several prefixes built from the scheme and host fields, keeping one string per prefix. The
 * getters hand those strings back, nearly all of them through Backend.url, so a caller chooses the
 * prefix by choosing the getter. All joining happens once per constant while the enum initialises,
 * and no method here reassigns a field afterwards.
 */
package com.valnovo.macfamily.bean;

import com.valnovo.macfamily.util.Backend;

/**
 * Each constant carries exactly one path string, and the constructor builds no lookup from path
 * back to constant, so two constants may share a path, as queryPubById and queryAnnounceById do.
 * Renaming a constant changes what name() returns and what valueOf accepts. It leaves every
 * derived string alone, because those come only from the path. A new endpoint needs only a new
 * constant and its path; every prefix is then applied to it by the constructor.
 */
public enum Urls {

    /**
     * With the empty path every derived string is just its prefix. getValue here yields
     * Backend.url applied to baseUrl itself, which ends in /bcazj/, and getRealValue passes it the
     * empty string.
     */
    base(""),
    /**
     * getValue resolves to baseUrl followed by resources/, the folder that baseLoad below and
     * loadImage near the end extend with download/.
     */
    baseResource("resources/"),
    /**
     * Declares the same path as loadImage, so the two constants give equal strings from every
     * getter.
     */
    baseLoad("resources/download/"),
    /**
     * This constant, imagePath and webservice hold complete addresses rather than relative paths,
     * and wwwbaseLoad and imagePath declare identical text. getRealValue returns such a string as
     * declared after trimming, with no prefix in front.
     */
    wwwbaseLoad("https://hrm.portal.example/bcazj/resources/download/"),
    imagePath("https://hrm.portal.example/bcazj/resources/download/"),
    webservice("https://hrm.portal.example/question/openApi/requestHrApi"),


    /**
     * Relative paths are joined without adding a separator, which works because baseUrl already
     * ends in a slash: getValue for this constant is baseUrl followed directly by
     * hr/humanPC_webServiceApi.action.
     */
    queryWebServiceApi("hr/humanPC_webServiceApi.action"),
    queryWebClientApi("hr/humanPC_eApiClient.action"),
    queryGroupTuan("nau/groupon_queryWaresByCategoryNo.action"),
    queryGroupShang("nau/groupon_queryShopByCategoryNo.action"),

    /**
     * The first segment of each path, such as au/, nau/ or hr/, is plain text to this enum. The
     * constructor treats every segment alike and applies the same prefixes whatever it reads.
     */
    validLocalMenus("au/announcement_validLocalMenus.action"),


    queryPubtabsByToken("au/queryUserMenus.action"),

    queryAllColumn("au/announcement_queryAllColumn.action"),

    signAutographSalary("au/signAutographSalary.action"),

    insertUserFavoriteBatch("au/personalsetupservice_insertUserFavoriteBatch.action"),

    writeExceptionInfo("nau/addAppExceptionLog.action"),

    updateMenuClickCount("nau/updateMenuClickCount.action"),

    testRequestUrl("grouponNau/findRequestUrl.action"),

    addPrise("au/announcementMsg_addPrise.action"),

    queryMsgFirst3("au/announcementMsg_queryMsgFirst3.action"),

    queryMessageCount("au/announcementMsg_queryMessageCount.action"),

    saveReply("au/announcementMsg_saveReply.action"),

    queryMessageByDocID("au/announcementMsg_queryMessageByDocID.action"),

    queryMessageByUserNo("au/announcementMsg_queryMessageByUserNo.action"),

    queryColumnDesc("hr/certificateApply_queryColumnDesc.action"),

    queryColumnDescEdu("hr/certificateApply_queryColumnDescEdu.action"),

    queryColumnDescBySiteno("hr/certificateApply_queryColumnDescBySiteno.action"),

    queryColumnDescByExactSiteno("hr/certificateApply_queryColumnDescByExactSiteno.action"),

    queryWageTaxInfo("hr/queryWageTaxInfo.action"),

    /**
     * Has the same path as queryPubById, so either constant yields the same strings. Changing one
     * of the two paths leaves the other constant untouched.
     */
    queryAnnounceById("au/announcement_queryAnnounceById.action"),

    syncUserMenus("au/updateUserMenus.action"),

    queryGroupCategory("nau/groupon_queryCategoriesByParentCategoryNo.action"),

    queryGongLatestPubs("au/announcement_queryGongNewestAnnounce.action"),

    queryLatestPubs("au/announcement_queryNewestAnnounce.action"),

    queryNewHtmlDocByMenuNo("au/announcement_queryNewHtmlDocByMenuNo.action"),

    queryCategoryPubs("au/announcement_queryCategoryAnnounce.action"),

    queryConditionPubs("au/announcement_queryConditionAnnounce.action"),

    queryAdverts("nau/welcomeService_queryAllAdvert.action"),

    queryPubById("au/announcement_queryAnnounceById.action"),

    queryShopById("nau/groupon_queryShopById.action"),

    queryWaresById("nau/groupon_queryWaresById.action"),

    /**
     * A constant name may differ from the action it points to. Only the path text reaches the
     * constructor, so a request goes wherever the path says.
     */
    queryPosXfdataByEmpNoAndDay("au/employeeSearch_queryPosXfdataByEmpNoAndDay.action"),
    queryPosXfdataByEmpNoAndDStartDateAndEndDate("au/employeeSearch_queryPosXfdataByEmpNoAndDStartDateAndEndDate.action"),

    queryPosXfdataByEmpNoAndDStartDateAndEndDateForDetail("au/employeeSearch_queryPosXfdataByEmpNoAndDStartDateAndEndDateForDetail.action"),

    queryMonthPosXfSumByEmp("au/employeeSearch_queryMonthPosXfSumByEmp.action"),

    queryYearPosXfSumByEmp("au/employeeSearch_queryYearPosXfSumByEmp.action"),

    queryAtteeDayTaiStr("au/employeeSearch_queryAtteeDayTaiStr.action"),

    queryAtteemploymenTaiStr("au/employeeSearch_queryAtteemploymenTaiStr.action"),

    queryAtteemploymenByEmpNoAndDateRegionStr("au/employeeSearch_queryAtteemploymenByEmpNoAndDateRegionStr.action"),

    queryAtteemploymentByEmpNoAndDateStr("au/employeeSearch_queryAtteemploymentByEmpNoAndDateStr.action"),

    /**
     * The constant name leaves out the StartDateStr and EndDateStr parts that the action name in
     * the path includes. The derived strings follow the path, not the name.
     */
    queryAtteemploymentByEmpNoAndStartDate("au/employeeSearch_queryAtteemploymentByEmpNoAndStartDateStrAndEndDateStr.action"),

    queryOvertimeByEmprNoAndDate("au/employeeSearch_queryOvertimeByEmprNoAndDate.action"),

    queryLavDetailByEmpNoAndDate("au/employeeSearch_queryLavDetailByEmpNoAndDate.action"),

    queryOverTimeByEmpNoAndMonth("au/employeeSearch_queryOverTimeByEmpNoAndMonth.action"),

    queryGetinSignRec("au/employeeSearch_queryGetinSignRec.action"),

    faceManualSign("hr/empManualSign_faceManualSign.action"),

    queryFaceArea("hr/empManualSign_queryFaceArea.action"),

    queryLavDetailBetweenStartAndEndDate("au/employeeSearch_queryLavDetailBetweenStartAndEndDate.action"),

    queryCashGiftByEmpNo("au/employeeSearch_queryCashGiftByEmpNo.action"),

    queryAlloanceByEmpNo("au/employeeSearch_queryAlloanceByEmpNo.action"),

    querySalaryDetailByEmpNoAndDate("au/employeeSearch_querySalaryDetailByEmpNoAndDate.action"),

    querySalaryDetail("au/employeeSearch_querySalaryDetail.action"),

    querySalaryMemo("au/employeeSearch_querySalaryMemo.action"),

    queryWagesPlus("au/employeeSearch_queryWagesPlus.action"),


    /**
     * baseTestUrl, baseSslUrl and baseUrl are built from the same text. getTestValue, getSslValue
     * and getValue for querySalaryReport therefore all pass Backend.url baseUrl followed by
     * hr/wageInfo_querySalaryReport.action.
     */
    querySalaryReport("hr/wageInfo_querySalaryReport.action"),

    queryOverWorks("hr/wageInfo_queryOverWorks.action"),

    queryNoWorks("hr/wageInfo_queryNoWorks.action"),

    queryDelayAndLeave("hr/wageInfo_queryDelayAndLeave.action"),

    queryLeaves("hr/wageInfo_queryLeaves.action"),

    queryDormitoryByEmpNoAndMonth("hr/wageInfo_queryDormitoryByEmpNoAndMonth.action"),

    queryCardException("hr/wageInfo_queryCardException.action"),

    signSalary("au/employeeSearch_signSalary.action"),

    signSalaryArray("au/employeeSearch_SignSalaryArray.action"),

    updateIsAgreeEsalary("au/affirmESalary.action"),

    queryComplaintsByMonth("hr/wageInfo_queryComplaintsByMonth.action"),

    queryPk("login/queryPk.action"),

    /**
     * getBaseValue for login puts login/doLogin.action straight after the host with no slash
     * between, since baseFileUrl has no trailing slash. getValue puts /bcazj/ between the host and
     * the path.
     */
    login("login/doLogin.action"),

    validUserPassword("nau/validUserPassword.action"),

    weChatLogin("login/loginFromWeiXinForAndroid.action"),

    uploadWeChatHeadImg("/login/uploadWeixinHeadImgForAndroid.action"),

    isNeedLinkUser("login/login/isNeedLinkUser.action"),

    queryUserInfoByUserNo("au/queryUserInfoByUserNo.action"),

    queryEmployeeInfo("au/queryEmpInfo.action"),

    queryUserInfo("au/queryUser.action"),

    logout("au/logout.action"),

    queryTelByEmpNo("nau/queryTelByUserNo.action"),

    queryPageHintByAppKeyPath("au/queryPageHintByAppKeyPath.action"),

    queryGuideExists("nau/welcomeService_queryGuideExists.action"),

    queryPageHintByAppKeyPathAndUserNo("nau/queryPageHintByAppKeyPathAndUserNo.action"),

    queryPageHintByAppKeyPathAndSiteNo("nau/queryPageHintByAppKeyPathAndSiteNo.action"),

    queryEmpNameByEmpNo("nau/queryEmpNameByEmpNo.action"),

    updateUserPasswor("nau/updateUserPasswor.action"),

    updateUserPasswordByIdCard("nau/updateUserPasswordByIdCard.action"),

    uploadErrorLog("nau/uploadErrorLog.action"),

    insertUserInfo("nau/insertUserInfo.action"),

    insertUserAndShopInfo("nau/insertUserAndShopInfo.action"),

    queryUserFavoriteByEmpNo("au/personalsetupservice_queryUserFavoriteByEmpNo.action"),

    insertUserFavorite("au/personalsetupservice_insertUserFavorite.action"),

    deleteUserFavorite("au/personalsetupservice_deleteFavorite.action"),

    deleteUserFavorites("au/personalsetupservice_batchDeleteFavourite.action"),

    queryUserMessageByType("au/personalsetupservice_queryUserMessageByType.action"),

    queryUserMessagesByType("au/personalsetupservice_queryUserMessagesByType.action"),

    queryNoticeByBId("hr/Notice_queryNoticeByBId.action"),
    queryUnreadedTypeMessageCount("au/personalsetupservice_queryUnreadedTypeMessageCount.action"),

    queryTypeOrderCount("au/personalsetupservice_queryTypeOrderCount.action"),

    queryUserUnReadedMessageCount("au/personalsetupservice_queryUserUnReadedMessageCount.action"),

    queryUserSuperTypeMessageCount("au/personalsetupservice_queryUserSuperTypeMessageCount.action"),

    deleteUserMessage("au/personalsetupservice_deleteUserMessage.action"),

    deleteUserMessageByType("au/personalsetupservice_deleteUserMessageByType.action"),

    deletePubUserMessage("au/personalsetupservice_deletePubUserMessage.action"),

    queryFavoriteExsit("au/personalsetupservice_queryFavoriteExsit.action"),

    queryLeavesByPage("hr/LeaveApply_queryLeavesByPage.action"),

    queryEmpName("hr/LeaveApply_queryEmpName.action"),

    queryDepartEmpListByName("au/user_queryDepartEmpListByName.action"),

    queryApplyType("hr/LeaveApply_queryApplyType.action"),

    queryLeaveType("hr/LeaveApply_queryLeaveType.action"),

    queryMedicalRecord("hr/LeaveApply_queryMedicalRecord.action"),

    queryLavFixDaysBySiteNo("hr/LeaveApply_queryLavFixDaysBySiteNo.action"),

    queryHRLeavesDayByLeaveType("hr/LeaveApply_queryHRLeavesDayByLeaveType.action"),

    queryLavEndDate("hr/LeaveApply_queryLavEndDate.action"),

    deleteLeaveBById("hr/LeaveApply_deleteLeaveBById.action"),

    insertLeave("hr/LeaveApply_insertLeave.action"),

    updateLeave("hr/LeaveApply_updateLeave.action"),

    updateLeaveHState("hr/LeaveApply_updateLeaveHState.action"),

    queryWorkClass("hr/LeaveApply_queryWorkClass.action"),

    deleteLeave("hr/LeaveApply_deleteLeave.action"),

    queryPersonalInfo("hr/personalApply_queryPersonalInfo.action"),

    queryUserVcardInfo("au/queryUserVcardInfo.action"),

    queryRealDay("hr/LeaveApply_queryRealDay.action"),

    queryEmpClsInfo("hr/LeaveApply_queryEmpClsInfo.action"),

    queryRegisterEmpsCount("hr_nau/register_queryRegisterEmpsCount.action"),

    queryHeadSignDeptMapByUser("au/employeeSearch_queryHeadSignDeptMapByUser.action"),

    queryEmpLavDetail("hr/LeaveApply_queryEmpLavDetail.action"),

    queryBonusGoodsInfo("/grouponNau/BonusGoods_queryBonusGoodsInfo.action"),

    queryAnnounceBonusGoods("/grouponNau/BonusGoods_queryAnnounceBonusGoods.action"),

    queryBonusGoodsDetails("/grouponAu/BonusGoods_queryBonusGoodsDetails.action"),

    queryBonusGoodsDetailsNoLogin("/grouponNau/BonusGoods_queryBonusGoodsDetailsNoLogin.action"),

    queryAllOrderInfo("/grouponNau/BonusGoods_queryAllOrderInfo.action"),

    queryBonusNoInfo("/grouponAu/BonusGoods_queryBonusNoInfo.action"),

    queryAnnounceOrderInfo("/grouponNau/BonusGoods_queryAnnounceOrderInfo.action"),

    insertOrder("/grouponAu/BonusGoods_insertOrder.action"),

    queryBonusOrders("/grouponAu/MyOrder_queryBonusOrders.action"),

    queryOrders("/grouponAu/Order_queryOrdersByStatus.action"),

    /**
     * Paths in this group are written without a leading slash, unlike the /grouponAu/ entries
     * above. The constructor joins the text exactly as written and adds or removes no slash.
     */
    commitGetGoods("grouponAu/Order_updateOrderStatus.action"),

    userConfirmReceive("grouponAu/Order_userConfirmReceive.action"),

    orderPay("grouponAu/Order_orderPay.action"),

    batchPayForOrder("grouponAu/Order_batchPayForOrder.action"),

    getPaymentNo("grouponAu/MyOrder_queryPaymentNo.action"),

    queryOrderById("grouponAu/Order_queryOrderById.action"),

    insertWaresCommets("grouponAu/Order_insertWaresCommets.action"),

    delOrder("grouponAu/Order_deleteOrder.action"),

    queryPaymentNo("grouponAu/Order_queryPaymentNo.action"),

    userDelayConfirmRec("grouponAu/Order_userDelayConfirmRec.action"),

    notifySellerSendGoods("grouponAu/Order_notifySellerSendGoods.action"),

    queryAllGroupItem("/grouponNau/Group_queryAllGroupItem.action"),

    queryAllGroupItemOrderByQuantity("/grouponNau/Group_queryAllGroupItemOrderByQuantity.action"),

    queryWillFinishGroupItem("/grouponNau/Group_queryWillFinishGroupItem.action"),

    queryComingGroupItem("/grouponNau/Group_queryComingGroupItem.action"),

    queryGroupItemInfo("/grouponNau/Group_queryGroupItemInfo.action"),

    insertGroupNewOrder("/grouponAu/Group_insertNewOrder.action"),

    updateOrderInfoState("/grouponNau/Group_updateOrderInfoState.action"),

    queryAllOrder("/grouponNau/Group_queryAllOrder.action"),

    queryAttributeInfo("/grouponNau/Group_queryAttributeInfo.action"),

    addShopComplaintRecord("/grouponAu/Shop_addShopComplaintRecord.action"),

    queryShopAndWaresInfoByShopId("/grouponAu/Shop_queryShopAndWaresInfoByShopId.action"),
    /**
     * The shop chat constants in this block share action names with the hr/dating_ chat constants
     * further down, such as setUpTwoChat. They sit under a different folder, so their strings
     * never coincide.
     */
    setUpTwoChatForGrounp("/grouponAu/shopCommunicationAction_setUpTwoChat.action"),
    queryPrivateMsgCurFiveRecordBeforeForGrounp("/grouponAu/shopCommunicationAction_queryPrivateMsgCurFiveRecordBefore.action"),
    queryPrivateMsgCurTenRecordForGrounp("/grouponAu/shopCommunicationAction_queryPrivateMsgCurTenRecord.action"),
    sendZlwChatMsgForGrounp("/grouponAu/shopCommunicationAction_sendZlwChatMsg.action"),
    sendZlwChatMsgForGrounpNew("/grouponAu/shopCommunicationAction_sendZlwChatMsgNew.action"),
    queryUserMsgCurrentRecordForGrounp("/grouponAu/shopCommunicationAction_queryUserMsgCurrentRecord.action"),
    updateGroupChatPrivateMsgStateForGrounp("/grouponAu/shopCommunicationAction_updateGroupChatPrivateMsgState.action"),
    updatePrivateChatMsgReadById("/grouponAu/shopCommunicationAction_updatePrivateChatMsgReadById.action"),
    deleteChartPrivateInfoForGrounp("/grouponAu/shopCommunicationAction_delZlwChatGroup.action"),

    queryAllShops("/grouponNau/Shop_queryAllShops.action"),

    queryShopInfoById("/grouponNau/Shop_queryShopInfoById.action"),

    queryWaresByShopId("/grouponNau/Shop_queryWaresByShopId.action"),

    queryWaresInfo("/grouponNau/Shop_queryWaresInfo.action"),

    queryShopWaresById("/grouponNau/Shop_queryShopWaresById.action"),

    queryAllCommets("/grouponNau/Shop_queryAllCommets.action"),

    queryShopsByType("/grouponNau/Shop_queryShopsByType.action"),

    insertShopNewOrder("grouponAu/Order_insertOrders.action"),

    queryShopsWithConditions("grouponNau/Shop_queryShopsWithConditions.action"),

    queryBusinessCircle("grouponNau/Shop_queryBusinessCircle.action"),

    queryShopCategory("grouponNau/Shop_queryShopCategory.action"),

    recievHtmlDoc("grouponNau/Shop_recievHtmlDoc.action"),

    /**
     * The suffix does not matter to the constructor: this .jsp page is joined to the prefixes
     * exactly like the .action paths around it.
     */
    showHtmlView("zlw/other/showHtmlView.jsp"),

    queryUserBuyInfos("/grouponAu/Order_queryUserBuyInfos.action"),

    queryShopHotAndNewestGoods("/grouponNau/Shop_queryShopHotAndNewestGoods.action"),

    queryShopComplaintRecById("/grouponNau/Shop_queryShopComplaintRecById.action"),

    replyContent("/grouponAu/Shop_replyContent.action"),

    queryAllCommentsByShopId("/grouponNau/Shop_queryAllCommentsByShopId.action"),

    queryCommentsByGoodsId("/grouponNau/Shop_queryCommentsByGoodsId.action"),

    queryGoodsByShopId("/grouponNau/Shop_queryGoodsByShopId.action"),


    /**
     * Paths under workflow/ resolve like the rest. For completeTask below, getValue gives baseUrl
     * followed by workflow/workFlow_completeTask.action.
     */
    queryFormModel("workflow/workFlow_queryFormModel.action"),

    startProcessByFormNo("workflow/workFlow_startProcessByFormNo.action"),

    queryOrderByUserOrderId("workflow/workFlow_queryOrderInfoByUserOrderId.action"),

    taskHurry("workflow/orderManger_taskHurry.action"),

    queryActiveOrderBySignUser("workflow/workFlow_queryActiveOrderBySignUser.action"),

    queryWatingOrderCountByUserNo("hr/overWork_queryWatingOrderCountByUserNo.action"),

    queryOverWorkOrderListByUserNo("hr/overWork_queryOverWorkOrderListByUserNo.action"),

    queryHaveCheckedHrSignTaskByUserNo("hr/overWork_queryHaveCheckedHrSignTaskByUserNo.action"),

    queryRpmsSignedTaskByUserNo("hr/overWork_queryRpmsSignedTaskByUserNo.action"),

    queryWatingHrSignTaskByUserNo("hr/overWork_queryWatingHrSignTaskByUserNo.action"),

    queryStaySign("hr/overWork_queryStaySign.action"),

    queryRpmsTasksignByUserNo("hr/overWork_queryRpmsTasksignByUserNo.action"),

    queryOverworkSignHisRecordListByEmpNo("hr/overWork_queryOverworkSignHisRecordListByEmpNo.action"),

    queryOrderBySignedUser("workflow/workFlow_queryOrderBySignedUser.action"),

    queryAffixById("workflow/queryAffixById.action"),

    queryOrderInfoById("workflow/workFlow_queryOrderInfoById.action"),

    completeTask("workflow/workFlow_completeTask.action"),

    signOWForm("hr/overWork_signOWForm.action"),

    hrUniSign("hr/overWork_uniSign.action"),

    queryActiveOrderCountBySignUser("workflow/workFlow_queryActiveOrderCountBySignUser.action"),

    queryOrderInfoByOrderNo("workflow/workFlow_queryOrderInfoByOrderNo.action"),

    updateEmpSignature("workflow/workFlow_updateEmpSignature.action"),

    getEmpSignature("workflow/workFlow_getEmpSignature.action"),


    /**
     * insertCashgift and insertCashgiftApply further down both end in the action name
     * insertCashgiftApply. Their prefixes differ, cashgiftApply_ here and certificateApply_ there,
     * so they give different strings; pick a constant by its path, not by its name.
     */
    insertCashgift("hr/cashgiftApply_insertCashgiftApply.action"),

    updateCashgift("hr/cashgiftApply_updateCashgift.action"),

    updateCashgiftApplyHState("hr/cashgiftApply_updateCashgiftApplyHState.action"),

    deleteCashgiftApplyByBId("hr/cashgiftApply_deleteCashgiftApplyByBId.action"),

    queryCashByLongevity("hr/cashgiftApply_queryCashByLongevity.action"),

    queryCashgiftApply("hr/cashgiftApply_queryCashgiftApply.action"),

    queryPrePerformanceByEmpNo("hr/cashgiftApply_queryPrePerformanceByEmpNo.action"),

    queryEmpUnionInfo("au/queryEmpUnionInfo.action"),

    queryMembers("au/queryUnionMembers.action"),

    queryBankBranchInfo("hr/DebitCardApply_queryBankBranchInfo.action"),

    queryDebitCards("hr/DebitCardApply_queryDebitCards.action"),

    queryOldCards("hr/DebitCardApply_queryOldCards.action"),

    queryBankInfo("hr/DebitCardApply_queryBankInfo.action"),

    insertDebitCard("hr/DebitCardApply_insertDebitCard.action"),

    updateDebitCard("hr/DebitCardApply_updateDebitCard.action"),

    updateDebitCardState("hr/DebitCardApply_updateDebitCardState.action"),

    deleteDebitCard("hr/DebitCardApply_deleteDebitCard.action"),

    queryCertificateApply("hr/certificateApply_queryCertificateApply.action"),

    insertCashgiftApply("hr/certificateApply_insertCashgiftApply.action"),

    updateCertificateApply("hr/certificateApply_updateCertificateApply.action"),

    updateCertificateApplyHState("hr/certificateApply_updateCertificateApplyHState.action"),

    deleteCertificateApplyByBId("hr/certificateApply_deleteCertificateApplyByBId.action"),

    queryNeedSign("hr/specialWomanApply_queryNeedSign.action"),

    queryRoomNeedSign("hr/specialWomanApply_queryRoomNeedSign.action"),

    querySpecialWomanApply("hr/specialWomanApply_querySpecialWomanApply.action"),

    insertWomanApply("hr/specialWomanApply_insertWomanApply.action"),

    updateWomanApply("hr/specialWomanApply_updateWomanApply.action"),

    updateWomanApplyHState("hr/specialWomanApply_updateWomanApplyHState.action"),

    deleteWomanApplyByBId("hr/specialWomanApply_deleteWomanApplyByBId.action"),

    queryAreas("hr/specialWomanApply_queryAreas.action"),

    queryWomenWorkClass("hr/specialWomanApply_queryWomenWorkClass.action"),

    isChecked("hr/LeaveApply_isChecked.action"),

    savePersonalApplys("hr/personalApply_savePersonalApplys.action"),

    savePersonalApplysForPhone("hr/personalApply_savePersonalApplysForPhone.action"),

    queryPersonalApplys("hr/personalApply_queryPersonalApplys.action"),

    insertInfoEditApply("hr/personalApply_insertInfoEditApply.action"),

    updateInfoEditApplyState("hr/personalApply_updateInfoEditApplyState.action"),

    updateInfoEditApplyStateById("hr/personalApply_updateInfoEditApplyStateById.action"),

    deletePersonalApply("hr/personalApply_deletePersonalApply.action"),

    getIsLastLoginTerminal("hr/personalApply_getIsLastLoginTerminal.action"),


    queryPersonalInfoByEmpNo("/hr_nau/queryPersonalInfo.action"),

    savePhoneWhenNoLogin("/hr_nau/savePhoneWhenNoLogin.action"),

    updateInfoEditApplyStateWhenNoLogin("/hr_nau/updateInfoEditApplyStateWhenNoLogin.action"),

    updateUserInfos("/au/updateUserInfos.action"),

    updateUserInfo("/au/updateUserInfo.action"),
    queryCardExcepts("hr/CardExceptApply_queryCardExcepts.action"),

    insertCardExcept("hr/CardExceptApply_insertCardExcept.action"),

    queryMenJin("hr/CardExceptApply_queryMenJin.action"),

    queryIdNoArea("hr/CardExceptApply_queryIdNoArea.action"),

    deleteCardExceptById("hr/CardExceptApply_deleteCardExceptById.action"),

    updateCardExcept("hr/CardExceptApply_updateCardExcept.action"),

    updateCardExceptStateById("hr/CardExceptApply_updateCardExceptStateById.action"),

    queryCardExceptCount("hr/CardExceptApply_queryCardExceptCount.action"),

    queryMenJinInfos("hr/CardExceptApply_queryMenJinInfos.action"),

    queryEmpAtteByRemk("hr/CardExceptApply_queryEmpAtteByRemk.action"),


    queryMovieInfoNew("hr/MoviesApply_queryMovieInfoNew.action"),

    insertUserMovieInfo("hr/MoviesApply_insertUserMovieInfo.action"),

    queryMovieRecord("hr/MoviesApply_queryMovieRecord.action"),

    deleteMovieRecordById("hr/MoviesApply_deleteMovieRecordById.action"),

    queryRestaurants("au/dish_queryRestaurants.action"),

    queryDishes("au/dish_queryDishes.action"),

    addPraise("au/dish_addPraise.action"),

    delPraise("au/dish_delPraise.action"),

    queryComplaints("au/complaint_queryComplaints.action"),

    submitComplaint("au/complaint_submitComplaint.action"),

    queryAnnounceForDish("nau/announcement_queryAnnounceForDish.action"),

    queryDishesByCondition("au/dish_queryDishesByCondition.action"),

    queryRequestSongs("/hr_nau/RequestSong_queryRequestSongs.action"),
    queryRequestSongsByEmp("hr/RequestSong_queryRequestSongsByEmp.action"),
    queryInfoByEmpNo("hr/RequestSong_queryInfoByEmpNo.action"),
    queryEmpInfo("hr/RequestSong_queryUserInfo.action"),
    submitRequestSong("hr/RequestSong_submitRequestSong.action"),

    voiceUpload("hr/voiceUpload.action"),

    queryShopWaresByShopId("nau/groupon_queryShopWaresByShopId.action"),

    queryVersion("login/queryAVersion.action"),

    validToken("au/validToken.action"),

    queryUserMessages("au/personalsetupservice_queryUserMessageAfterDateByUserNo.action"),
    changeUserEmail("au/changeEmail.action"),

    changeUserPass("au/changeUserPass.action"),

    updateMobilePhone("au/updateMobilePhone.action"),

    changeUserTel("au/changeTelphone.action"),

    queryPubMessages("nau/queryPubMessages.action"),

    queryAdvertByPosition("nau/welcomeService_queryAdvertByPosition.action"),

    queryAllFloatAdvert("nau/welcomeService_queryAllFloatAdvert.action"),

    queryAllFloatAdvertSite("nau/welcomeService_queryAllFloatAdvertSite.action"),

    addAdvertClick("nau/welcomeService_findAdvertForClick.action"),

    queryPdParameterValues("nau/queryPdParameterValues.action"),

    queryHoliday("au/employeeSearch_queryEmployeeHoliday.action"),

    /**
     * A bare file name with no folder, so getValue gives baseUrl followed directly by xieyi.jsp.
     */
    loadAgreement("xieyi.jsp"),

    validUserDevice("login/validUserDevice.action"),
    joinUnion("au/joinUnion.action"),


    queryConnectType("/nw/"),
    sendSmsCode("nau/querySmsCode.action"),
    confirmValidCode("nau/confirmValidCode.action"),
    autoLogin("nau/autoLogin.action"),


    queryDormitory("au/employeeSearch_queryEmpDormitories.action"),
    queryDisReport("au/employeeSearch_queryEmpDisReportPubs.action"),
    queryDisReportDetail("au/employeeSearch_queryEmpDisReportDetail.action"),
    queryEducationScore("au/employeeSearch_queryEducationScore.action"),
    queryCountInfo("au/employeeSearch_queryCountInfo.action"),
    queryInsurance("au/employeeSearch_queryInsurance.action"),

    queryExpressInfoForInit("au/employeeSearch_queryExpressInfoForInit.action"),
    queryExpressInfo("au/employeeSearch_queryExpressInfo.action"),

    queryExpressDetail("au/employeeSearch_queryExpressDetail.action"),


    updatePushTask("au/personalsetupservice_updatePushTask.action"),

    updateUserMessage("au/personalsetupservice_updateUserMessage.action"),
    updateUserMessageByNoticeType("au/personalsetupservice_updateUserMessageByNoticeType.action"),

    updatePubUserMessageReaded("au/personalsetupservice_updatePubUserMessageReaded.action"),
    readUserMessageByType("au/personalsetupservice_readUserMessageByType.action"),

    updateUserMessages("au/personalsetupservice_updateUserMessages.action"),

    updatePubUserMessageReadeds("au/personalsetupservice_updatePubUserMessageReadeds.action"),

    updateUserMessageByLink("au/personalsetupservice_updateUserMessageByLink.action"),

    /**
     * The constant name and the action differ here: queryUserMsgUnreadedNum against
     * queryExistUserUnReadedMsg. Requests follow the path.
     */
    queryUserMsgUnreadedNum("au/personalsetupservice_queryExistUserUnReadedMsg.action"),

    querySalaryInfoStartDate("au/employeeSearch_querySalaryInfoStartDate.action"),

    readUserMessages("au/personalsetupservice_readUserMessages.action"),

    queryPaperNoJoinWhenLogin("au/questionnaire_queryPaperNoJoinWhenLogin.action"),

    queryPaperJoinedWhenLogin("au/questionnaire_queryPaperJoinedWhenLogin.action"),

    queryPaperNoJoinWhenNoLogin("nau/questionnaire_queryPaperNoJoinWhenNoLogin.action"),

    queryPaperJoinedWhenNoLogin("nau/questionnaire_queryPaperJoinedWhenNoLogin.action"),

    queryTargetEmpProps("nau/questionnaire_queryTargetEmpProps.action"),

    queryQuestionsByPaperNo("nau/questionnaire_queryQuestionsByPaperNo.action"),

    /**
     * This constant names the same action as queryQuestionsByPaperNo above, but under au/ rather
     * than nau/, so the two give different strings.
     */
    queryQuestionsByPaperNo1("au/questionnaire_queryQuestionsByPaperNo.action"),

    queryAnswersByUserNo("au/questionnaire_queryAnswersByUserNo.action"),

    queryAnswersByTerminalNo("nau/questionnaire_queryAnswersByTerminalNo.action"),

    saveAnswersByUserNo("au/questionnaire_saveAnswersByUserNo.action"),

    saveAnswersByTerminalNo("au/questionnaire_saveAnswersByTerminalNo.action"),

    queryReport("nau/questionnaire_queryReport.action"),

    /**
     * Like wwwbaseLoad, a complete address rather than a relative path, here with the plain http
     * scheme. getRealValue returns it trimmed and otherwise as declared.
     */
    qssImageBaseUrl("http://10.65.3.40/bcazj/resources/download/qss/"),

    /**
     * The vote constants reuse the questionnaire action names under the au/vote_ prefix. Each
     * pairs with a questionnaire constant above, yet resolves to a different string.
     */
    queryVoteNoJoinWhenLogin("au/vote_queryPaperNoJoinWhenLogin.action"),

    queryVoteJoinedWhenLogin("au/vote_queryPaperJoinedWhenLogin.action"),

    queryVoteNoJoinWhenNoLogin("au/vote_queryPaperNoJoinWhenNoLogin.action"),

    queryVoteJoinedWhenNoLogin("au/vote_queryPaperJoinedWhenNoLogin.action"),

    queryVoteTargetEmpProps("au/vote_queryTargetEmpProps.action"),

    queryVoteQuestionsByPaperNo("au/vote_queryQuestionsByPaperNo.action"),

    queryVoteAnswersByUserNo("au/vote_queryAnswersByUserNo.action"),

    queryVoteAnswersByTerminalNo("au/vote_queryAnswersByTerminalNo.action"),

    saveVoteAnswersByUserNo("au/vote_saveAnswersByUserNo.action"),

    saveVoteAnswersByTerminalNo("au/vote_saveAnswersByTerminalNo.action"),

    queryVoteReport("au/vote_queryReport.action"),

    queryUserHealthByDeDate("au/employeeSearch_queryUserHealthByDeDate.action"),
    queryHealthCheckInfo("au/employeeSearch_queryUserHealth.action"),
    queryUserHealthDeType("au/employeeSearch_queryUserHealthDeType.action"),
    queryFirstCheckYear("au/employeeSearch_queryFirstCheckYear.action"),
    signAutographHealth("au/signAutographHealth.action"),

    queryContributeInfo("hr/Contribute_queryContributeInfo.action"),
    queryContributeNumByMonth("hr/Contribute_queryContributeNumByMonth.action"),
    queryContributeNumByYear("hr/Contribute_queryContributeNumByYear.action"),
    queryEmpContributeNum("hr/Contribute_queryEmpContributeNum.action"),
    queryContributeUserInfoById("hr/Contribute_queryContributeUserInfoById.action"),
    saveContributeUserInfo("hr/Contribute_saveContributeUserInfo.action"),
    submitContributeUserInfo("hr/Contribute_submitContributeUserInfo.action"),
    queryUserContributeRank("hr/Contribute_queryUserContributeRank.action"),
    queryLatestRecords("hr/Contribute_queryLatestRecords.action"),
    queryContributeSubject("hr/Contribute_queryContributeSubject.action"),
    queryContributeRecordByTypeNo("hr/Contribute_queryContributeRecordByTypeNo.action"),
    queryExcellentRecordByEmpNo("hr/Contribute_queryExcellentRecordByEmpNo.action"),
    queryUserPraiseNumById("hr/Contribute_queryUserPraiseNumById.action"),
    updateContPriseNum("hr/Contribute_updateContPriseNum.action"),
    insertPraiseMessage("hr/Contribute_insertPraiseMessage.action"),
    queryContMessage("hr/Contribute_queryContMessage.action"),
    saveContMessage("hr/Contribute_saveContMessage.action"),
    saveReplyMessage("hr/Contribute_saveReplyMessage.action"),
    updateScanNum("hr/Contribute_updateScanNum.action"),
    deleteContMessage("hr/Contribute_deleteContMessage.action"),
    queryContributeByCon("hr/Contribute_queryContributeByCon.action"),
    querySecondContMessage("hr/Contribute_querySecondContMessage.action"),
    queryContributeRecordByEmpNo("hr/Contribute_queryContributeRecordByEmpNo.action"),
    queryContributeByStatus("hr/Contribute_queryContributeByStatus.action"),
    delContributeInfo("hr/Contribute_delContributeInfo.action"),

    /**
     * Paths under party/ resolve like the others: getValue for querySucApplyByEmp is baseUrl
     * followed by party/succour_querySucApplyByEmp.action.
     */
    querySucApplyByEmp("party/succour_querySucApplyByEmp.action"),

    querySucApply("party/succour_querySucApplyByApplyNo.action"),

    deleteSucApplyByApplyId("party/succour_deleteSucApplyByApplyId.action"),

    queryLoginUserActor("party/succour_queryLoginUserActor.action"),

    queryPayHistory("party/partyPayment_queryPayHistory.action"),

    queryComplaint("party/partyComplaintRec_queryComplaints.action"),

    saveComplaint("party/partyComplaintRec_saveComplaint.action"),

    updateResultEvalById("party/partyComplaintRec_updateResultEvalById.action"),

    queryExcellentComplaints("party/partyComplaintRec_queryExcellentComplaints.action"),

    queryActivityList("party/activity_queryActivityList.action"),

    queryPaperHeadByDeptNo("party/activity_queryPaperHeadByDeptNo.action"),

    submitActivityApply("party/activity_submitActivityApply.action"),

    cancelEnter("party/activity_cancelEnter.action"),

    queryActivityRequestByActivityId("party/activity_queryActivityRequestByActivityId.action"),

    queryAllUnions("party/union_queryAllUnions.action"),

    queryUnionInfoById("party/union_queryUnionInfoById.action"),

    submitUnionApply("party/union_submitUnionApply.action"),


    queryRecordsByEmpNo("party/womanZone_queryRecordsByEmpNo.action"),

    queryAvailableRoomByAreaType("party/womanZone_queryAvailableRoomByAreaType.action"),

    queryAvailableRoom("party/womanZone_queryAvailableRoom.action"),

    queryAvailabelBedByRoomId("party/womanZone_queryAvailabelBedByRoomId.action"),

    saveBedApply("party/womanZone_saveBedApply.action"),

    deleteRoomApplyInfoById("party/womanZone_deleteRoomApplyInfoById.action"),

    updateRoomApplyStateInfoById("party/womanZone_updateRoomApplyStateInfoById.action"),

    queryRecentSpecialWomanApply("party/womanZone_queryRecentSpecialWomanApply.action"),

    queryUnionMenu("party/policyAnnounce_queryUnionMenu.action"),

    queryDocByMenuNo("party/policyAnnounce_queryDocByMenuNo.action"),

    queryLast3Recommends("party/library_queryLast3Recommends.action"),

    queryNew3Libers("party/library_queryNew3Libers.action"),

    queryBookCategory("party/library_queryBookCategory.action"),

    queryLibers("party/library_queryLibers.action"),

    queryBookByCon("party/library_queryBookByCon.action"),

    preloanBook("party/library_preloanBook.action"),

    cancelPreloan("party/library_cancelPreloan.action"),

    queryRecentLoanRec("party/library_queryRecentLoanRec.action"),

    queryLoanRecs("party/library_queryLoanRecs.action"),

    queryCurrentLoanRecs("party/library_queryCurrentLoanRecs.action"),

    queryPreloanRecs("party/library_queryPreloanRecs.action"),

    reLoan("party/library_reLoan.action"),

    queryHot3Ebooks("party/library_queryHot3Ebooks.action"),

    queryEbookCategory("party/library_queryEbookCategory.action"),

    queryEbooks("party/library_queryEbooks.action"),

    queryRecentReadEbook("party/library_queryRecentReadEbook.action"),

    queryReadEbooks("party/library_queryReadEbooks.action"),

    queryEbookByCon("party/library_queryEbookByCon.action"),

    queryAllMyBooksInfo("party/library_queryAllMyBooksInfo.action"),

    updateEbookReadRate("party/library_updateEbookReadRate.action"),

    updateEbookClickNum("party/library_updateEbookClickNum.action"),

    queryEbookDownloadPath("party/library_queryEbookDownloadPath.action"),

    saveEbookReadRate("party/library_saveEbookReadRate.action"),

    queryUserCouponList("grouponAu/coupon_queryUserCouponList.action"),

    queryShopCouponList("grouponAu/coupon_queryShopCouponList.action"),

    queryUserCouponListByState("grouponAu/coupon_queryUserCouponListByState.action"),

    saveUserCoupon("grouponAu/coupon_saveUserCoupon.action"),

    queryShopCouponListNau("grouponNau/queryShopCouponList.action"),

    createWeichatPayOrder("alipay/weichatPay_createWeichatPayOrder.action"),

    createAlipayOrder("alipay/Order_createAlipayOrder.action"),

    createWapAlipayOrder("aliapy/Order_createWapAlipayOrder.action"),

    queryWaresCategory("grouponNau/waresCategory_queryWaresCategory.action"),

    queryShopWaresCategory("grouponNau/waresCategory_queryShopWaresCategory.action"),

    queryAllShopWaresSubCateInfo("grouponNau/waresCategory_queryAllShopWaresSubCateInfo.action"),

    queryGoodsWithConditions("grouponNau/Shop_queryGoodsWithConditions.action"),

    queryShopWaresSubCateInfo("grouponNau/waresCategory_queryShopWaresSubCateInfo.action"),

    /**
     * This constant and queryOrders name the same action, but queryOrders declares it with a
     * leading slash, so the two constants produce different strings.
     */
    queryOrderInfoForRefund("grouponAu/Order_queryOrdersByStatus.action"),

    updateOrderStateToRefund("grouponAu/Order_updateOrderInfoToRefund.action"),

    queryOrderNum("grouponAu/Order_queryOrdersNum.action"),

    insertPayBackApply("grouponAu/payBackApply_insertPayBackApply.action"),

    cancelPayBackApply("grouponAu/payBackApply_cancelPayBackApply.action"),

    updatePayBackApply("grouponAu/payBackApply_updatePayBackApply.action"),

    queryRefundOrders("grouponAu/Order_queryRefundOrders.action"),

    queryRefundOrderInfoById("grouponAu/payBackApply_queryRefundOrderInfoById.action"),

    queryDeliveryDay3List("grouponAu/delivery_queryDeliveryDay3List.action"),

    queryPickPlaceList("grouponAu/delivery_queryPickPlaceList.action"),

    queryDeliveryDayList("grouponAu/delivery_queryDeliveryDayList.action"),

    /**
     * Same action names as the shop chat constants earlier, but under hr/dating_, and the constant
     * names lack the ForGrounp suffix.
     */
    setUpTwoChat("hr/dating_setUpTwoChat.action"),
    queryPrivateMsgCurFiveRecordBefore("hr/dating_queryPrivateMsgCurFiveRecordBefore.action"),
    queryPrivateMsgCurTenRecord("hr/dating_queryPrivateMsgCurTenRecord.action"),
    sendPrivateChatMsg("hr/dating_sendPrivateChatMsg.action"),
    updateGroupChatPrivateMsgState("hr/dating_updateGroupChatPrivateMsgState.action"),
    queryTop5("hr/dating_queryTop5.action"),
    queryMemberByEmpNo("hr/dating_queryMemberByEmpNo.action"),
    secretInfoApply("hr/dating_secretInfoApply.action"),
    updateLikeNum("hr/dating_updateLikeNum.action"),
    queryDatingMembers("hr/dating_queryMembers.action"),
    insertMatchRec("hr/dating_insertMatchRec.action"),
    updateMatchApplyState("hr/dating_updateMatchApplyState.action"),
    updateSecretApplyState("hr/dating_updateSecretApplyState.action"),
    /**
     * Sits among the dating constants, but its path is under hr/DebitCardApply_. A constant's
     * place in the list has no effect on its derived strings.
     */
    queryAdminRegionTwo("hr/DebitCardApply_queryAdminRegionTwo.action"),
    queryMemberByCon("hr/dating_queryMemberByCon.action"),
    queryMemberInfoByCon("hr/dating_queryMemberInfoByCon.action"),
    queryMatchList("hr/dating_queryMatchList.action"),
    querySecretApplyList("hr/dating_querySecretApplyList.action"),
    updateDatingMember("hr/dating_updateDatingMember.action"),
    insertInterestInfo("hr/dating_insertInterestInfo.action"),
    partCompany("hr/dating_partCompany.action"),
    /**
     * queryColumnDescDegress resolves to hr/dating_queryColumnDesc.action, not to the
     * certificateApply_ path used by queryColumnDesc near the top.
     */
    queryColumnDescDegress("hr/dating_queryColumnDesc.action"),
    queryFlowerMemberInfo("hr/dating_queryFlowerMemberInfo.action"),
    queryMemberListByCon("hr/dating_queryMemberListByCon.action"),
    querySpecialActivity("hr/dating_querySpecialActivity.action"),
    insertActivityMember("hr/dating_insertActivityMember.action"),
    insertInterestInfoForLookedMe("hr/dating_insertInterestInfoForLookedMe.action"),
    queryInterestList("hr/dating_queryInterestList.action"),
    queryMemberForLookedMe("hr/dating_queryMemberForLookedMe.action"),
    queryMemberForMeInterested("hr/dating_queryMemberForMeInterested.action"),
    queryMemberForInterestedMe("hr/dating_queryMemberForInterestedMe.action"),
    queryLastestInterestMemeber("hr/dating_queryLastestInterestMemeber.action"),
    queryLastest3PubInfo("hr/dating_queryLastest3PubInfo.action"),
    queryAllPubInfo("hr/dating_queryAllPubInfo.action"),
    queryConditionAnnounce("hr/dating_queryConditionAnnounce.action"),
    updateInterestInfoReaded("hr/dating_updateInterestInfoReaded.action"),
    queryWaitNum("hr/dating_queryWaitNum.action"),
    queryStrangeMsgList("hr/dating_queryStrangeMsgList.action"),
    queryInterestMsgList("hr/dating_queryInterestMsgList.action"),
    queryPublicMsg("hr/dating_queryPublicMsg.action"),
    updatePublicMsgReaded("hr/dating_updatePublicMsgReaded.action"),
    deletePublicMsg("hr/dating_deletePublicMsg.action"),
    updateChartMsgReaded("hr/dating_updateChartMsgReaded.action"),
    deleteChartPrivateInfo("hr/dating_deleteChartPrivateInfo.action"),
    queryPartMsgUnReadNum("hr/dating_queryPartMsgUnReadNum.action"),

    registerPromoterShop("groupmember/promoterShop_registerPromoterShop.action"),
    queryMyShop("groupmember/promoterShop_queryMyShop.action"),
    updatePromoterShopByBean("groupmember/promoterShop_updatePromoterShopByBean.action"),
    /**
     * Listed with the groupmember/ constants but points at hr/removeFileWithImgsUrl.action.
     */
    deletePromoterLogoImgs("hr/removeFileWithImgsUrl.action"),
    queryProCategorysForApp("groupmember/promoterShop_queryProCategorysForApp.action"),
    queryPromotedShopWaresByCate("groupmember/promoterShop_queryPromotedShopWaresByCate.action"),
    deletePromoterShopWare("groupmember/promoterShop_deletePromoterShopWare.action"),
    queryProOrderByStatus("groupmember/promoterShop_queryProOrderByStatus.action"),
    queryProOrderNum("groupmember/promoterShop_queryOrderNum.action"),
    queryProOrderByCon("groupmember/promoterShop_queryProOrderByCon.action"),
    queryOrderNumAndProfitForLastMonth("groupmember/promoterShop_queryOrderNumAndProfitForLastMonth.action"),
    queryOrderNumAndProfit("groupmember/promoterShop_queryOrderNumAndProfit.action"),
    queryOrderCountByDay("groupmember/promoterShop_queryOrderCountByDay.action"),
    addToMyShop("groupmember/promoterShop_addToMyShop.action"),
    queryUserBalance("groupmember/promoterShop_queryUserBalance.action"),
    queryUserBalanceHisByUserNo("groupmember/promoterShop_queryUserBalanceHisByUserNo.action"),

    /**
     * The cart constant names differ from their actions: insertShopingCart maps to
     * userShopingCart_addBean and queryCart to userShopingCart_queryByUserNo.
     */
    insertShopingCart("grouponAu/userShopingCart_addBean.action"),
    queryCart("grouponAu/userShopingCart_queryByUserNo.action"),
    deleteShopingCart("grouponAu/userShopingCart_deleteById.action"),
    deleteShopingCarts("grouponAu/userShopingCart_deleteBatch.action"),
    updateShopingCartsBatch("grouponAu/userShopingCart_updateBatch.action"),
    updateShopingCartAttrGroupId("grouponAu/userShopingCart_updateShopingCartAttrGroupId.action"),
    updateOrdersStatus("grouponAu/Order_updateOrdersStatus.action"),
    queryUserBuyInfosForCart("grouponAu/Order_queryUserBuyInfosForCart.action"),
    queryDeliveryRegion("grouponAu/Order_queryDeliveryRegion.action"),

    queryTransferRecs("hr/insuTransfer_queryTransferRecs.action"),

    deleteTransferById("hr/insuTransfer_deleteTransferById.action"),

    saveTransfer("hr/insuTransfer_saveTransfer.action"),

    submitTransfer("hr/insuTransfer_submitTransfer.action"),

    queryReportRecs("hr/reimburseArchive_queryReportRecs.action"),

    queryCurrentSetlReportByType("hr/insuReimburse_queryCurrentSetlReportByType.action"),

    deleteReportById("hr/reimburseArchive_deleteReportById.action"),

    saveReport("hr/reimburseArchive_saveReport.action"),

    submitReport("hr/reimburseArchive_submitReport.action"),

    queryInsuReimburseOverSettle("hr/insuReimburse_queryOverSettleRecs.action"),

    queryInsuReimburse("hr/insuReimburse_querySettleRecs.action"),

    deleteInsuReimburse("hr/insuReimburse_deleteSettleById.action"),

    saveInsuReimburse("hr/insuReimburse_saveSettle.action"),

    submitInsuReimburse("hr/insuReimburse_submitSettle.action"),

    queryFundWithdraw("hr/fundApply_queryFundApplyRecs.action"),

    queryUserBankCardNo("hr/fundApply_queryUserBankCardNo.action"),

    deleteFundApply("hr/fundApply_deleteFundApplyById.action"),

    saveFundWithdraw("hr/fundApply_saveFundApply.action"),

    submitFundWithdraw("hr/fundApply_submitFundApply.action"),

    /**
     * Points at hr/submitFundApplyForSign.action directly, not at an hr/fundApply_ action like its
     * neighbours.
     */
    submitFundWithdrawSignName("hr/submitFundApplyForSign.action"),

    uploadFilesDefault("au_file/uploadFiles.action"),

    uploadFileDefault("au_file/uploadFile.action"),

    removeFileDefault("au_file/removeFile.action"),

    removeFileByGroupIdDefault("au_file/removeFileByGroupId.action"),

    removeAllFileByGroupNoDefault("au_file/removeAllFileByGroupNo.action"),

    queryAffixDemand("au_file/queryAffixDemand.action"),

    /**
     * Same path as baseLoad. Both end in a slash, so they give folder strings rather than endpoint
     * strings.
     */
    loadImage("resources/download/"),

    downloadFile("au_file/downloadFile.action"),

    uploadImgs("hr/permissionImgUpload.action"),

    uploadImgsnau("nau/uploadFiles.action"),

    queryAffixnau("hr_nau/queryAffix.action"),

    queryAffix("hr/queryAffix.action"),

    removeFile("hr/deletePermissionImg.action"),

    removeFilenau("hr_nau/deletePermissionImg.action"),

    removeAllFile("hr/deletePermissionImgs.action"),

    removeAllFilenau("hr_nau/deletePermissionImgs.action"),

    imgUpload("au/personImgUpload.action"),

    uploadDatingMemberImgs("hr/uploadImgs.action"),

    queryDatingMemberImgs("hr/queryImgs.action"),

    deleteDatingMemberImgs("hr/deleteImg.action"),

    removeDatingAllFile("hr/deleteImgs.action"),

    /**
     * uploadLogo and removeLogo declare the same paths as uploadFileDefault and removeFileDefault,
     * so each pair yields equal strings from every getter.
     */
    uploadLogo("au_file/uploadFile.action"),
    removeLogo("au_file/removeFile.action"),

    uploadShopImgs("fjAffix/uploadImgs.action"),

    queryShopImgs("fjAffix/queryAffix.action"),

    removeShopImgs("fjAffix/deleteImg.action"),

    /**
     * An .html page under jcsc/ccf/pubnotice/html/; getValue joins it to baseUrl the same way as
     * an action path.
     */
    jobRecruit("jcsc/ccf/pubnotice/html/jobRecruitment.html"),

    saveRecruitInfo("hr/job_saveRecruitInfo.action"),

    queryIsApply("hr/job_queryIsApply.action"),

    delJobExperienceInfo("hr/job_delJobExperienceInfo.action"),

    delSkillTrainingInfo("hr/job_delSkillTrainingInfo.action"),

    delJobRecruit("hr/job_delJobRecruit.action"),

    queryMyRecruits("hr/job_queryMyRecruits.action"),

    jobRecommend("jcsc/ccf/pubnotice/html/jobRecommend.html"),

    queryRecommendJobList("hr/job_queryRecommendJobList.action"),

    queryLastPersonalInfoApply("hr/degree_queryLastPersonalInfoApply.action"),

    queryVerifyStatusByEmpNo("hr/degree_queryVerifyStatusByEmpNo.action"),

    saveRecommendInfo("hr/job_saveRecommendInfo.action"),

    submitRecommendInfo("hr/job_submitRecommendInfo.action"),

    delJobRecommend("hr/job_delJobRecommend.action"),

    queryMyRecommends("hr/job_queryMyRecommends.action"),

    isRightQRCode("hr/empManualSign_isRightQRCode.action"),

    queryEmpManualSignAbn("hr/empManualSign_queryEmpManualSignAbn.action"),

    queryDeliveryAddressInfoTree("grouponAu/userAddress_queryDeliveryAddressInfoTree.action"),

    queryAdminRegion("grouponAu/userAddress_queryAdminRegion.action"),

    queryStreetWithCode("grouponAu/userAddress_queryStreetWithCode.action"),

    queryAddressByUserNo("grouponAu/userAddress_queryByUserNo.action"),

    insertAddress("grouponAu/userAddress_saveAddress.action"),

    delAddress("grouponAu/userAddress_delAddress.action"),

    modifyDefaultAddress("grouponAu/userAddress_modifyToDefault.action"),

    queryDefaultAddress("grouponAu/userAddress_queryDefaultAddress.action"),

    queryMainCategorys("grouponNau/waresCategory_queryMainCategorys.action"),

    queryHalls("grouponNau/hall_queryHalls.action"),

    queryRecommendShops("grouponNau/hall_queryRecommendShops.action"),


    queryAllWelcomeMenus("au/queryAllWelcomeMenus.action"),

    updateWelcomeUserMenus("au/updateWelcomeUserMenus.action"),

    queryWelcomeUserMenus("au/queryWelcomeUserMenus.action"),

    queryAllTransactMenus("au/queryAllTransactMenus.action"),

    queryCczjUserHandSecret("au/queryCczjUserHandSecret.action"),
    isExistHandSecret("au/isExistHandSecret.action"),
    checkHandSecret("au/checkHandSecret.action"),
    updateHandSecret("au/updateHandSecret.action"),
    saveCczjUserHandSecret("au/saveCczjUserHandSecret.action"),

    getMobilePhone("au/getMobilePhone.action"),
    sentHandSecretSM("au/sentHandSecretSM.action"),
    smUdateHandSecret("au/smUdateHandSecret.action"),

    /**
     * Constant names may contain underscores, as these three do; name() returns them unchanged.
     */
    employeeSearch_queryDispatchDetail("au/employeeSearch_queryDispatchDetail.action"),
    employeeSearch_queryDispatchPlus("au/employeeSearch_queryDispatchPlus.action"),
    employeeSearch_queryMealMoney("au/employeeSearch_queryMealMoney.action"),
    queryRoadConditionUrl("au/queryRoadConditionUrl.action"),
    querySignNoticeFilterByUserNoAndNoticeWay("au/personalsetupservice_querySignNoticeFilterByUserNoAndNoticeWay.action"),
    saveSignNotice("au/personalsetupservice_saveSignNotice.action"),
    queryEmpAllCertsInfo("hr/empCertBankApply_queryEmpAllCertsInfo.action"),
    createNewAffixGroupNo("hr/empCertBankApply_createNewAffixGroupNo.action"),
    queryRegisterEmp("hr_nau/register_queryRegisterEmp.action"),
    /**
     * The last four paths have no .action suffix. The constructor never inspects the suffix, so
     * they are joined exactly like the rest.
     */
    insertHrViewLog("/question/openApiToken/insertHrViewLog"),
    insertFfAdvertLog("/question/openApiToken/insertFfAdvertLog"),
    queryEsignByFormNo("/question/openApiToken/queryEsignByFormNo"),
    /**
     * The semicolon closes the constant list. A new constant goes before it, and the entry that is
     * currently last then needs a comma after it.
     */
    queryUserMessage("/question/openApiToken/queryUserMessage");

    // release channel: "A" = release, "B" = alpha, "C" = beta
    private String versionFlag = "A";
    /**
     * Starts empty, so the concat in the constructor leaves just the channel folder address. If
     * versionFlag matched none of A, B or C, the field would stay empty and getUpdateDownloadUrl
     * would pass an empty string to Backend.url.
     */
    private String updateDownloadUrl = "";
    /**
     * Scheme prefix for every base string except baseShareUrl. Instance initializers run before
     * the constructor body for each constant, so this is already set when the prefixes are built.
     * A later write to it would not reach the final strings.
     */
    private String pron = "https://";
    /**
     * Host part shared by the prefixes. The rewrite test in the constructor looks for the host
     * written out as a literal, not for this field, so changing baseAddress alone makes that test
     * fail and value skips the rewrite. The test download prefix and the update download addresses
     * spell out their own hosts and do not follow this field.
     */
    private String baseAddress = "hrm.portal.example";

    /**
     * Ends at the host with no trailing slash, so getBaseValue puts the declared path straight
     * after the host. Only paths that begin with a slash come out separated from it.
     */
    private final String baseFileUrl;
    /**
     * This prefix, baseUrl and baseTestUrl are built from the same text, so sslValue, value and
     * testValue can differ only by the rewrite applied to value.
     */
    private final String baseSslUrl;
    private final String baseUrl;
    private final String baseTestUrl;
    /**
     * Built without pron, so baseShareValue has no scheme and begins at the host.
     */
    private final String baseShareUrl;
    /**
     * Not final because the constructor assigns it twice: first the bare download folder, then
     * that folder with the path joined on. baseDownloadUrl below is handled the same way.
     */
    private String baseTestDownloadUrl;
    private String baseDownloadUrl;
    /**
     * Same text as baseUrl. For baseResource, getImageValue therefore passes Backend.url the same
     * string as getTestValue: baseUrl followed by resources/.
     */
    private final String baseImageUrl;

    /**
     * The only derived string that goes through the http-to-https rewrite; every other one is a
     * plain join of prefix and path.
     */
    private final String value;
    private final String testValue;
    private final String sslValue;
    private final String baseValue;
    /**
     * Set before any join and used by all of them; getRealValue is the only getter that returns it
     * without a prefix.
     */
    private final String realValue;
    private final String baseImageValue;

    /**
     * Scheme-less copy of the address; its getter is the only URL getter that skips Backend.url.
     */
    private final String baseShareValue;

    /**
     * Runs once per constant during enum initialisation. The prefixes are assigned first because
     * every derived string reads them, and realValue must be set before any join. baseDownloadUrl
     * and baseTestDownloadUrl are read and then overwritten, so joining onto them above their
     * first assignment would call concat on null and throw a NullPointerException.
     */
    Urls(String path) {

        baseFileUrl = pron + baseAddress;

        baseSslUrl = pron + baseAddress + "/bcazj/";
        baseUrl = pron + baseAddress + "/bcazj/";
        baseTestUrl = pron + baseAddress + "/bcazj/";
        baseShareUrl = baseAddress + "/bcazj/";
        // Unlike the other prefixes, this one spells out its own host instead of using
        // baseAddress, so changing baseAddress does not move it.
        baseTestDownloadUrl = pron + "hrm-test.portal.example/bcazj/resources/download/";
        baseDownloadUrl = pron + baseAddress + "/bcazj/resources/download/";
        baseImageUrl = pron + baseAddress + "/bcazj/";

        // A null path becomes the empty string, so every join below works on a non-null value.
        // trim drops surrounding whitespace, turning ' login/doLogin.action ' into
        // login/doLogin.action before any prefix is added.
        realValue = path == null ? "" : path.trim();
        if (baseUrl.indexOf("hrm.portal.example") > 0) {
            value = baseUrl.concat(realValue).replace("http:", "https:");
        } else {
            // Plain join, reached only when baseUrl does not contain the literal host after its
            // first character.
            value = baseUrl.concat(realValue);
        }

        // testValue and sslValue never go through the rewrite. With the current prefixes they
        // equal value for any path that contains no http: text.
        testValue = baseTestUrl.concat(realValue);
        sslValue = baseSslUrl.concat(realValue);

        // baseValue and baseImageValue use the prefixes without and with /bcazj/. For login, the
        // first puts login/doLogin.action right after the host and the second puts it after
        // /bcazj/.
        baseValue = baseFileUrl.concat(realValue);
        baseImageValue = baseImageUrl.concat(realValue);
        // From here on, baseDownloadUrl holds the folder plus the path instead of the bare folder.
        // For login that is the prefix ending in /bcazj/resources/download/ followed by
        // login/doLogin.action.
        baseDownloadUrl = baseDownloadUrl.concat(realValue);
        // Same two-step reassignment for the test download folder, which keeps its own host.
        baseTestDownloadUrl = baseTestDownloadUrl.concat(realValue);
        baseShareValue = baseShareUrl.concat(realValue);

        // versionFlag still holds its initial A when this runs, since nothing earlier in the
        // constructor assigns it, so the first branch is taken. The result does not depend on the
        // path, so every constant holds the same updateDownloadUrl; a flag other than A, B or C
        // leaves it empty.
        if ("A".equals(versionFlag)) {
            updateDownloadUrl = updateDownloadUrl.concat(pron + "hrm.portal.example/bcazj/resources/download/jcsc/ccf/app/release/");
        } else if ("B".equals(versionFlag)) {
            updateDownloadUrl = updateDownloadUrl.concat(pron + "hrm.portal.example/bcazj/resources/download/jcsc/ccf/app/alpha/");
        } else if ("C".equals(versionFlag)) {
            updateDownloadUrl = updateDownloadUrl.concat(pron + "hrm.portal.example/bcazj/resources/download/jcsc/ccf/app/beta/");
        }
    }

    /**
     * Returns baseImageValue through Backend.url; for baseResource that is the baseUrl text
     * followed by resources/.
     */
    public String getImageValue() {
        return Backend.url(baseImageValue);
    }

    /**
     * Returns the channel letter itself, without Backend.url; as the fields stand it is A for
     * every constant.
     */
    public String getVersionFlag() {
        return versionFlag;
    }

    /**
     * Passes Backend.url the host-only prefix joined to the path, with no /bcazj/ segment between
     * them.
     */
    public String getBaseValue() {
        return Backend.url(baseValue);
    }

    /**
     * Passes Backend.url the string that went through the rewrite check, baseUrl plus the path.
     */
    public String getValue() {
        return Backend.url(value);
    }

    /**
     * Returns the stored string directly, with no Backend.url call and no scheme, so the result
     * starts with the host.
     */
    public String getBaseShareValue() {
        return baseShareValue;
    }

    /**
     * Passes Backend.url the baseTestUrl join, which never goes through the rewrite.
     */
    public String getTestValue() {
        return Backend.url(testValue);
    }

    /**
     * Returns the trimmed path exactly as declared (an absolute one through the backend setting),
     * never null. For base it is the empty string.
     */
    public String getRealValue() {
        // For a relative path this hands Backend.url the bare path with no host, for login just
        // login/doLogin.action.
        return Backend.url(realValue);
    }

    /**
     * Passes Backend.url the baseSslUrl join; baseSslUrl has the same text as baseUrl.
     */
    public String getSslValue() {
        return Backend.url(sslValue);
    }

    /**
     * Ignores the constant's path: every constant passes the same channel folder address to
     * Backend.url.
     */
    public String getUpdateDownloadUrl() {
        return Backend.url(updateDownloadUrl);
    }

    /**
     * Passes Backend.url the download folder with the path appended, as set by the second
     * assignment in the constructor.
     */
    public String getBaseDownloadUrl() {
        return Backend.url(baseDownloadUrl);
    }

    /**
     * Like getBaseDownloadUrl, but on the test download folder, whose host is written out in the
     * constructor rather than taken from baseAddress.
     */
    public String getBaseTestDownloadUrl() {
        return Backend.url(baseTestDownloadUrl);
    }
}
