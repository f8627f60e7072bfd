/*
 * A Gson TypeToken subclass that captures ElectronicContractItem as the target type for parsing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.ElectronicContractItem;
import com.google.gson.reflect.TypeToken;

class ElectronicContractItemTypeToken
  extends TypeToken<ElectronicContractItem>
{
  ElectronicContractItemTypeToken(ElectronicContractFragment fragment) {}
}
