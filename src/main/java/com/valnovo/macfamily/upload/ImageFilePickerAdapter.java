/*
 * Recycler adapter for a list of FileBean attachments. convert binds each row in one of two ways.
 * The entry whose name and parent name are both "add" becomes a tile that opens a bottom popup
 * menu; the menu offers gallery, camera, document picker and an optional ID-card capture, as
 * allowed by pickerMode and showIdCard. Every other entry shows a type icon or a server thumbnail,
 * a delete icon routed through DeleteClickListener, and a full-screen image preview. Exactly one
 * of fragment or activity is set by the constructors. Each `fragment == null` test picks which
 * host launches pickers and shows Snackbars.
 */
package com.valnovo.macfamily.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import androidx.fragment.app.Fragment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionRequester;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.view.uploadimgview.idcard.activity.IdCardActivity;
import com.google.android.material.snackbar.Snackbar;

import droidninja.filepicker.FilePickerBuilder;
import text.JsonHelper;

import java.util.List;

public class ImageFilePickerAdapter extends BaseDefaultFileAdapter {
	/**
	 * Set only by the first constructor; when null, the activity branches are taken everywhere.
	 */
	private Fragment fragment;
	private Activity activity;
	/**
	 * Replaced with a new window on every showSelectMenu call; the menu listeners dismiss through
	 * this field, so they act on the most recent popup.
	 */
	private PopupWindow popupWindow;
	/**
	 * Read only while showSelectMenu builds the menu. The default value shows the camera and
	 * gallery entries.
	 */
	private String pickerMode = "camera_photo";
	/**
	 * Upper bound on files already chosen, checked before each gallery, camera or document pick.
	 */
	private int maxCount = 10;
	private boolean showIdCard = false;
	/**
	 * Used only by the ID-card entry; it must be set through setActivityStarter before that entry
	 * is tapped.
	 */
	private ActivityStarter activityStarter;

	/**
	 * Hosts pickers in a fragment, so activity stays null. Builds a centered grey-text empty view,
	 * points the base adapter at its upload, query and delete endpoints, sets the group and store
	 * flags and the "uploadFile" dir, and then calls setEdit.
	 */
	public ImageFilePickerAdapter(Fragment fragment,
			Context context, List<FileBean> data) {
		super(context, R.layout.item_dating_recycler_filepicker, data);
		this.fragment = fragment;
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Shown when the list is empty.
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(params1);
		emptyView.setTextColor(context.getResources().getColor(R.color.grey_6));
		emptyView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.shape_edit_rect_container));
		emptyView.setTextSize(16);
		emptyView.setText("暂无附件");
		emptyView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		emptyView.setGravity(Gravity.CENTER);
		this.setEmptyView(emptyView);
		this.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
		this.setQueryImgUrl(Urls.queryAffix.getValue());
		this.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
		this.setDeleteAllImgUrl(Urls.removeAllFileByGroupNoDefault.getValue());
		this.setIsGroup("Y");
		this.setIsStoreFjf("N");
		this.setIsHaveMSImg("N");
		this.setDir("uploadFile");
		this.setEdit();
	}

	/**
	 * Same setup for an Activity host, except that no setDir call is made; fragment stays null.
	 */
	public ImageFilePickerAdapter(Activity activity,
			Context context, List<FileBean> data) {
		super(context, R.layout.item_dating_recycler_filepicker, data);
		this.activity = activity;
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(params1);
		emptyView.setTextColor(context.getResources().getColor(R.color.grey_6));
		emptyView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.shape_edit_rect_container));
		emptyView.setTextSize(16);
		emptyView.setText("暂无附件");
		emptyView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		emptyView.setGravity(Gravity.CENTER);
		this.setEmptyView(emptyView);
		this.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
		this.setQueryImgUrl(Urls.queryAffix.getValue());
		this.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
		this.setDeleteAllImgUrl(Urls.removeAllFileByGroupNoDefault.getValue());
		this.setIsGroup("Y");
		this.setIsStoreFjf("N");
		this.setIsHaveMSImg("N");
		this.setEdit();
	}

	/**
	 * In spite of its name, this opens the library's general file picker (pickFile) limited to one
	 * file; the document menu entry calls it.
	 */
	public void launchCamera() {
		FilePickerBuilder filePicker = new FilePickerBuilder();
		filePicker.setActivityTheme(R.style.AppBaseTheme);
		filePicker.setMaxCount(1);
		if (fragment == null) {
			filePicker.pickFile(activity);
		} else {
			filePicker.pickFile(fragment);
		}
	}

	/**
	 * The photo limit is what remains under maxCount. For example, with maxCount 10 and 4 entries
	 * in data, 3 count as chosen, so up to 10 - 3 = 7 photos can be picked.
	 */
	public void launchPicker() {
		FilePickerBuilder filePicker = new FilePickerBuilder();
		filePicker.setActivityTheme(R.style.AppBaseTheme);
		filePicker.setMaxCount(maxCount - (this.getData().size() - 1));
		if (fragment == null) {
			filePicker.pickPhoto(activity);
		} else {
			filePicker.pickPhoto(fragment);
		}
	}

	/**
	 * When the base reports unsaved changes, this shows a "save first" Snackbar on the host's
	 * view. It then returns the base result, which it queries a second time.
	 */
	@Override
	public boolean isDirty() {
		if (super.isDirty()) {
			if (fragment == null) {
				Snackbar.make(activity.getWindow().getDecorView(), "图片有修改，请保存后提交", Snackbar.LENGTH_SHORT).show();
			} else {
				Snackbar.make(fragment.getView(), "图片有修改，请保存后提交", Snackbar.LENGTH_SHORT).show();
			}
		}
		
		return super.isDirty();
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Assumes context is an Activity. parent is the window's decor view, used as the anchor for
	 * showAtLocation and the permission Snackbars.
	 */
	public void showSelectMenu() {
		// The decor view anchors the popup at the bottom of the screen and hosts the permission
		// Snackbars.
		final View parent = ((Activity) context).getWindow().getDecorView();
		View popupView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.pop_chuanzhao, null);
		final LinearLayout ll_popup = (LinearLayout) popupView
				.findViewById(R.id.ll_popup);
		Button pop_tuku = (Button) popupView.findViewById(R.id.pop_tuku);
		Button pop_paizhao = (Button) popupView.findViewById(R.id.pop_paizhao);
		Button pop_document = (Button) popupView.findViewById(R.id.pop_document);
		LinearLayout ll_idCard = (LinearLayout) popupView.findViewById(R.id.idcardlinear);
		View pop_cancel = popupView.findViewById(R.id.pop_cancel);
		popupWindow = new PopupWindow(popupView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(context
				.getResources().getColor(R.color.half_trans))); // 背景
		// Applies the size, focus and background settings before showAtLocation displays the
		// window.
		popupWindow.update();
		
		pop_tuku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gate shared by the gallery, camera and document entries. With maxCount 10, data
				// of size 11 gives 10 >= 10, so a "too many files" Snackbar is shown and the popup
				// closes without picking.
				int maxSize = ImageFilePickerAdapter.this.getData().size() - 1;
				if (maxSize >= maxCount) {
					if (fragment == null) {
						Snackbar.make(activity.getWindow().getDecorView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					} else {
						Snackbar.make(fragment.getView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
					ll_popup.clearAnimation();
					return;
				}
				// Camera permission is requested even for the gallery; only the granted and
				// rationale-accepted outcomes open the picker and close the menu.
				PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
					@Override
					public void onGranted() {
						launchPicker();
						ll_popup.clearAnimation();
						popupWindow.dismiss();
					}

					@Override
					public void onRationaleAccepted() {
						launchPicker();
						ll_popup.clearAnimation();
						popupWindow.dismiss();
					}

					@Override
					public void onNeverAskAgain() {
						Snackbar snackbar = Snackbar.make(parent, "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
						snackbar.setAction("设置", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = JsonHelper.newIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", context.getPackageName(), null);
								intent.setData(uri);
								context.startActivity(intent);
							}
						});
						snackbar.show();
					}

					@Override
					public void onDenied() {
						Snackbar snackbar = Snackbar.make(parent, "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
						snackbar.setAction("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						snackbar.show();
					}
				});
			}
		});
		// Camera entry, with the same count gate and permission flow; on success it opens the
		// library camera for a single shot from whichever host is set.
		pop_paizhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int maxSize = ImageFilePickerAdapter.this.getData().size() - 1;
				if (maxSize >= maxCount) {
					if (fragment == null) {
						Snackbar.make(activity.getWindow().getDecorView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					} else {
						Snackbar.make(fragment.getView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
					ll_popup.clearAnimation();
					return;
				}
				PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
					@Override
					public void onGranted() {
						if (fragment == null) {
							FilePickerBuilder filePicker = new FilePickerBuilder();
							filePicker.setActivityTheme(R.style.AppBaseTheme);
							filePicker.setMaxCount(1);
							filePicker.openCamera(activity);
						} else {
							FilePickerBuilder filePicker = new FilePickerBuilder();
							filePicker.setActivityTheme(R.style.AppBaseTheme);
							filePicker.setMaxCount(1);
							filePicker.openCamera(fragment);
						}
						popupWindow.dismiss();
						ll_popup.clearAnimation();
					}

					@Override
					public void onRationaleAccepted() {
						if (fragment == null) {
							FilePickerBuilder filePicker = new FilePickerBuilder();
							filePicker.setActivityTheme(R.style.AppBaseTheme);
							filePicker.setMaxCount(1);
							filePicker.openCamera(activity);
						} else {
							FilePickerBuilder filePicker = new FilePickerBuilder();
							filePicker.setActivityTheme(R.style.AppBaseTheme);
							filePicker.setMaxCount(1);
							filePicker.openCamera(fragment);
						}
						popupWindow.dismiss();
						ll_popup.clearAnimation();
					}

					@Override
					public void onNeverAskAgain() {
						Snackbar snackbar = Snackbar.make(parent, "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
						snackbar.setAction("设置", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = JsonHelper.newIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", context.getPackageName(), null);
								intent.setData(uri);
								context.startActivity(intent);
							}
						});
						snackbar.show();
					}

					@Override
					public void onDenied() {
						Snackbar snackbar = Snackbar.make(parent, "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
						snackbar.setAction("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						snackbar.show();
					}
				});
			}
		});

		View pop_idcard = popupView.findViewById(R.id.pop_idcard);
		// The ID-card row is shown only after enableIdCard; otherwise it is hidden and gets no
		// listener.
		if (showIdCard) {
			ll_idCard.setVisibility(View.VISIBLE);
			pop_idcard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This entry has no count check; it goes straight to the permission request.
					PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
						@Override
						public void onGranted() {
							Intent intent = new Intent(context, IdCardActivity.class);
							// The host supplied through setActivityStarter starts IdCardActivity
							// with request code 25, so the result comes back to that host.
							activityStarter.startActivity(intent, 25);
							popupWindow.dismiss();
							ll_popup.clearAnimation();
						}

						@Override
						public void onRationaleAccepted() {
							Intent intent = new Intent(context, IdCardActivity.class);
							activityStarter.startActivity(intent, 25);
							popupWindow.dismiss();
							ll_popup.clearAnimation();
						}

						@Override
						public void onNeverAskAgain() {
							Snackbar snackbar = Snackbar.make(parent, "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
							snackbar.setAction("设置", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = JsonHelper.newIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", context.getPackageName(), null);
									intent.setData(uri);
									context.startActivity(intent);
								}
							});
							snackbar.show();
						}

						@Override
						public void onDenied() {
							Snackbar snackbar = Snackbar.make(parent, "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
							snackbar.setAction("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
							snackbar.show();
						}
					});
				}
			});
		} else {
			ll_idCard.setVisibility(View.GONE);
		}

		// 文档选择
		pop_document.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int maxSize = ImageFilePickerAdapter.this.getData().size() - 1;
				if (maxSize >= maxCount) {
					if (fragment == null) {
						Snackbar.make(activity.getWindow().getDecorView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					} else {
						Snackbar.make(fragment.getView(), "上传文件超出数量", Snackbar.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
					ll_popup.clearAnimation();
					return;
				}
				launchCamera();
				ll_popup.clearAnimation();
				popupWindow.dismiss();
			}
		});

		pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		// Listeners are already attached, so this only chooses which entries are visible. "both"
		// and "document_photo" give the same result (document plus gallery). An unknown mode
		// leaves the layout's own visibility.
		switch (pickerMode) {
		case "both":
			pop_paizhao.setVisibility(View.GONE);
			pop_document.setVisibility(View.VISIBLE);
			pop_tuku.setVisibility(View.VISIBLE);
			break;
		case "camera":
			pop_paizhao.setVisibility(View.VISIBLE);
			pop_document.setVisibility(View.GONE);
			pop_tuku.setVisibility(View.GONE);
			break;
		case "camera_photo":
			pop_paizhao.setVisibility(View.VISIBLE);
			pop_document.setVisibility(View.GONE);
			pop_tuku.setVisibility(View.VISIBLE);
			break;
		case "document":
			pop_paizhao.setVisibility(View.GONE);
			pop_tuku.setVisibility(View.GONE);
			pop_document.setVisibility(View.VISIBLE);
			break;
		case "document_photo":
			pop_paizhao.setVisibility(View.GONE);
			pop_document.setVisibility(View.VISIBLE);
			pop_tuku.setVisibility(View.VISIBLE);
			break;
		case "photo":
			pop_paizhao.setVisibility(View.GONE);
			pop_document.setVisibility(View.GONE);
			pop_tuku.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void convert(final BaseViewHolder helper, final FileBean item) {
		// Data index of the row, with header rows subtracted. The delete listener below captures
		// it.
		final int position = helper.getLayoutPosition()
				- getHeaderLayoutCount();
		final String item_name = item.getFileParentName();

		final String fileName = item.getType();
		final ImageView photoImage = helper.getView(R.id.filePhoto);
		final ImageView deleteImage = helper.getView(R.id.image_delete);
		RequestBuilder<Drawable> thumbnail;
		// The add tile needs both fields equal to "add". It shows the add image, hides the delete
		// icon and the name label, and opens the menu on tap.
		if ("add".equals(item.getFileName())
				&& "add".equals(item.getFileParentName())) {
			thumbnail = Glide.with(context).load(R.drawable.addtu);
			thumbnail.apply(new RequestOptions().placeholder(
					android.R.drawable.stat_notify_sync));
			thumbnail.apply(new RequestOptions().error(R.drawable.emptyimage_m));
			thumbnail.into(photoImage);
			deleteImage.setVisibility(View.GONE);
			photoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSelectMenu();
				}
			});
			helper.setVisible(R.id.file_name_tv, false);
		} else {
			// editable comes from the base adapter; the delete listener is attached either way but
			// is reachable only while the icon is visible.
			if (editable) {
				deleteImage.setVisibility(View.VISIBLE);
				JsonHelper.loadDrawable(context, R.drawable.icon_image_delete, deleteImage);
			}
			else {
				deleteImage.setVisibility(View.GONE);
			}
			deleteImage.setOnClickListener(new DeleteClickListener(this,item,position));
			// Known office and text extensions get a local icon and mode "document", which makes
			// showImagePreview ignore taps on them. Any other type is loaded as an image from the
			// loadImage prefix joined with the file path.
			switch (fileName) {
			case "pdf":
				thumbnail = Glide.with(context).load(R.drawable.ic_pdf);
				thumbnail.into(photoImage);
				item.setMode("document");
				break;
			case "doc":
			case "docx":
				thumbnail = Glide.with(context).load(R.drawable.ic_doc);
				thumbnail.into(photoImage);
				item.setMode("document");
				break;
			case "ppt":
			case "pptx":
				thumbnail = Glide.with(context).load(R.drawable.icon_ppt);
				thumbnail.into(photoImage);
				item.setMode("document");
				break;
			case "xls":
			case "xlsx":	
				thumbnail = Glide.with(context).load(R.drawable.ic_xls);
				thumbnail.into(photoImage);
				item.setMode("document");
				break;
			case "txt":	
				thumbnail = Glide.with(context).load(R.drawable.ic_txt);
				thumbnail.into(photoImage);
				item.setMode("document");
				break;
			default:
				thumbnail = Glide.with(context).load(
						Urls.loadImage.getImageValue()
								.concat(item.getFilePath()));
				thumbnail.apply(new RequestOptions().placeholder(
						android.R.drawable.stat_notify_sync));
				thumbnail.apply(new RequestOptions().error(R.drawable.emptyimage_m));
				thumbnail.into(photoImage);
				break;
			}
			// Re-shown here because the add tile hides it, and recycled views can carry that state
			// over.
			helper.setVisible(R.id.file_name_tv, true);
			helper.setText(R.id.file_name_tv, item_name);
			photoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showImagePreview(v, item);
				}
			});
		}
	}
	
	public void enableIdCard() {
		showIdCard = true;
	}

	public void setPickerMode(String pickerMode) {
		this.pickerMode = pickerMode;
	}

	public void showImagePreview(View parent, FileBean item) {
		// Items marked "document" in convert get no preview; every other item opens a full-screen
		// popup of the same server image.
		if (!"document".equals(item.getMode())) {
			LayoutInflater mLiInflater2 = LayoutInflater.from(context);
			View popView2 = mLiInflater2.inflate(R.layout.popwindow_image,
					null);
			final PopupWindow popupWindow2 = new PopupWindow(popView2);
			String videoUrl = item.getFilePath();
			ImageView videoview = (ImageView) popView2
					.findViewById(R.id.pop_image);
			RequestBuilder<Drawable> thumbnail;
			thumbnail = Glide.with(context).load(
					Urls.loadImage.getImageValue()
							.concat(videoUrl));
			thumbnail.apply(new RequestOptions().placeholder(
					android.R.drawable.stat_notify_sync));
			thumbnail.apply(new RequestOptions().error(R.drawable.emptyimage_m));
			thumbnail.into(videoview);
			videoview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the image closes the preview; outside touches also close it because
					// the window is outside-touchable with a background set.
					if (popupWindow2.isShowing()) {
						popupWindow2.dismiss();
					}
				}
			});
			// The zoom-in animation is attached to the content view before the window is shown.
			popView2.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.smalltobig));
			popupWindow2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow2.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow2.setOutsideTouchable(true);
			popupWindow2.setFocusable(true);
			popupWindow2.setTouchable(true);
			popupWindow2.setBackgroundDrawable(new ColorDrawable(context
					.getResources().getColor(R.color.half_trans)));
			popupWindow2.update();
			popupWindow2.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void setActivityStarter(ActivityStarter activityStarter) {
		this.activityStarter = activityStarter;
	}

	/**
	 * Lets the host choose which component starts the activity and receives its result for the
	 * given request code.
	 */
	public interface ActivityStarter {
		void startActivity(Intent intent, Integer requestCode);
	}
}
