/*
 * Shows a login or payment form in an AlertDialog, posts the entered fields to a given URL on a
 * background thread, and handles the JSON reply on the caller's thread through a Handler. Both
 * public entry points pass type-specific reply handling into the shared form builder. The static
 * verifyDialog and isLogin fields carry state between calls: the login reply sets isLogin, which
 * must be true before a payment form will submit. Reflection on the dialog's showing flag keeps
 * the form open after a button press when input is rejected, and lets it close once the server
 * accepts.
 */
package com.bridevan.sdk.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.PayResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUtils {
	/**
	 * Set by the form's positive button on each press, so the reply handler can release whichever
	 * dialog sent the request.
	 */
	public static DialogInterface verifyDialog;
	/**
	 * Set to true only by a login reply with errorCode 0 in verify, and never reset here; a
	 * payment form refuses to submit while it is false.
	 */
	public static Boolean isLogin=false;	//判断是否登录
	 /**
	  * Type codes compared against the type argument; any type other than VERIFY_LOGIN gets the
	  * payment labels in showView.
	  */
	 public static int VERIFY_LOGIN=1;
	 public static int VERIFY_PAY=2;

	/**
	 * Shows the form and, on a pay reply with errorCode 0, reports code 10 and a PayResult; every
	 * other reply reports code 11.
	 */
	public static void payVerify(final String url, final int type, final PayParams data) {
		// The Handler is bound to the calling thread's Looper, so this must be called on a thread
		// that has one, usually the UI thread.
		showView(type, new Handler() {
		    @Override
		    public void dispatchMessage(Message msg) {
		        String result = (String) msg.obj;
		        try {
		        if(result!=null){
		            JSONObject json=new JSONObject(result);
		            int errorCode=json.getInt("errorCode");
		            if(errorCode==0){
		            	// Lets the dialog close again after input checks may have kept it open.
		            	setDialog(verifyDialog,true);
						/********支付验证*******/
						if (type==VERIFY_PAY) {
			            	String orderId=json.getJSONObject("data").getString("orderId");
			            	String productName=null;
			            	try {
			            		// If this throws, productName stays null and is still passed to
			            		// the toast and PayResult.
			            		productName =new String(json.getJSONObject("data").getString("productName").getBytes(),"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
		                    // Success is reported before payAccount and money are read; if either
		                    // key is missing, the JSONException below also reports code 11.
		                    FDSDK.getInstance().onResult(10, "fdsdk pay success");
			            	String payAccount=json.getJSONObject("data").getString("payAccount");
			            	String money=json.getJSONObject("data").getString("money");
			            	Toast.makeText(FDSDK.getInstance().getContext(), "支付成功"+"update："+"orderId="+orderId+"  productName="+productName+"  payAccount="+payAccount+"  money="+money, Toast.LENGTH_LONG).show();
			            	PayResult payResult=new PayResult();
			            	// Product ID and extension come from the caller's PayParams, while the
			            	// product name comes from the server reply.
			            	payResult.setProductID(data.getProductId());
			            	payResult.setProductName(productName);
			            	payResult.setExtension(data.getExtension());
		            		FDSDK.getInstance().onPayResult(payResult);

			            }
		            } else {
		                FDSDK.getInstance().onResult(11, "fdsdk pay fail");
		            	Toast.makeText(FDSDK.getInstance().getContext(),type==VERIFY_LOGIN?"登录失败":"支付失败",Toast.LENGTH_LONG).show();
		            }
		        } else {
		            // A null result means the POST returned nothing and counts as a payment
		            // failure.
		            FDSDK.getInstance().onResult(11, "fdsdk pay fail");
		        }
		        } catch (JSONException e) {
		            e.printStackTrace();
		            FDSDK.getInstance().onResult(11, "fdsdk pay fail");
		        }

		    }
		},url);
	}


	/**
	 * 反射技术
	 * 点击对话框息后对话框不消失
	 * @param dialogInterface
	 * @param flag
	 */
	public static void setDialog(DialogInterface dialogInterface, Boolean flag){
        try {
			// Looks for the field on the direct superclass of the dialog's runtime class; if it is
			// not found there, the exception is only printed and the dialog's state is left
			// unchanged.
			Field field = dialogInterface.getClass().getSuperclass().getDeclaredField(
			        "mShowing" );//获取Dialog.class；
			field.setAccessible(true);
			// 设置mShowing变量，false表示对话框已关闭，点击按钮后对话框不会消失
			field.set(dialogInterface, flag);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds the form with two text fields for login or three for payment, and wires the buttons.
	 * The reply reaches the handler as a String in msg.obj.
	 */
	private static void showView(final int type,final Handler handler,final String url) {
		LinearLayout linearLayout=new LinearLayout(FDSDK.getInstance().getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		final EditText etName = new EditText(FDSDK.getInstance().getContext());
		etName.setHint(type==VERIFY_LOGIN?"请输入用户名":"请输入商品名称");
		LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.setMargins(40, 40, 40, 10);
		linearLayout.addView(etName,lParams);

		final EditText etPsw = new EditText(FDSDK.getInstance().getContext());
		// The amount field is always created but is only added to the layout and checked for
		// payment.
		final EditText etMoney = new EditText(FDSDK.getInstance().getContext());
		linearLayout.addView(etPsw,lParams);
		if (type==VERIFY_LOGIN) {
			etPsw.setHint("请输入密码");
		} else {
			etPsw.setHint("请输入支付账户");
			etMoney.setHint("请输入支付金额");
			linearLayout.addView(etMoney,lParams);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(FDSDK.getInstance().getContext());
		builder.setView(linearLayout);
		builder.setTitle(type==VERIFY_LOGIN?"用户登录":"支付");
		builder.setPositiveButton(type==VERIFY_LOGIN?"确定":"支付", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				verifyDialog = dialog;
				// Both of the first two fields must be non-empty; a string of spaces passes this
				// check.
				if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etPsw.getText().toString())) {
					setDialog(dialog, false);
					Toast.makeText(FDSDK.getInstance().getContext(), type==VERIFY_LOGIN? "用户名或密码不能为空" : "商品名称或支付账户不能为空", Toast.LENGTH_LONG).show();
				} else {
					final Map<String, String> map=new HashMap<String, String>();
					if (type==VERIFY_LOGIN) {
						map.put("name", etName.getText().toString());
						map.put("password", etPsw.getText().toString());
					} else {
						map.put("productName", etName.getText().toString());
						map.put("payAccount", etPsw.getText().toString());
					}
					
					/*************支付验证***************/
					if (type==VERIFY_PAY) {
						// For payment, the amount is checked only after the first two fields pass,
						// so with a blank name the amount is never checked.
						if (TextUtils.isEmpty(etMoney.getText().toString())) {
							Toast.makeText(FDSDK.getInstance().getContext(), "金额不能为空", Toast.LENGTH_LONG).show();
							setDialog(dialog, false);
							return;
						} else {
							map.put("money", etMoney.getText().toString());
						}
					}
					
					// The login check comes last, so a logged-out payment attempt is refused only
					// after all fields are filled; the dialog stays open.
					if (type == VERIFY_PAY && !isLogin) {
						Toast.makeText(FDSDK.getInstance().getContext(), "请先登录", Toast.LENGTH_LONG).show(); 
						setDialog(dialog, false);
					} else {
						new Thread(new Runnable() {
							public void run() {
								// The POST runs off the UI thread; the result, which may be null,
								// is handed back through the Handler.
								String result = FDHttpUtils.httpPost(url, map);
								System.out.println("返回值："+result);
								Message msg=new Message();
								msg.obj=result;
								handler.sendMessage(msg);
							}
						}).start();
					}
				}
				
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Restores the showing flag so Cancel closes the dialog even after a rejected
				// submit kept it open.
				setDialog(dialog, true);
			}
		});
		
		builder.create().show();
	}


	/**
	 * Shows the form and, on a login reply with errorCode 0, marks the user as logged in and
	 * forwards the raw reply. Failures report code 5.
	 */
	public static void verify(final String url, final int type) {
		showView(type, new Handler() {
		    @Override
		    public void dispatchMessage(Message msg) {
		        String result = (String) msg.obj;
		        try {
		        if(result!=null){
		            JSONObject json = new JSONObject(result);
		            int errorCode = json.getInt("errorCode");
		            if(errorCode==0){
		            	setDialog(verifyDialog, true);
		            	if (type==VERIFY_LOGIN) {
		            		// Set before uid and name are read, so it stays true even if a later
		            		// lookup throws.
		            		isLogin = true;
		            		String uid=json.getJSONObject("data").getString("uid");
		            		String name=null;
		            		try {
		            			name=new String(json.getJSONObject("data").getString("name").getBytes(),"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
		            		FDSDK.getInstance().onResult(4, "fdsdk login success");
		            		Log.d("FDSDK","登录成功：uid="+uid+",name="+name);

		            		// The whole response string is forwarded unparsed, not just uid and
		            		// name.
		            		FDSDK.getInstance().onLoginResult(result);

		            	}
					} else {
		                FDSDK.getInstance().onResult(5, "fdsdk login fail");
		            	// Code 5 is reported for either form type, though the toast text follows
		            	// the type.
		            	Toast.makeText(FDSDK.getInstance().getContext(), type==VERIFY_LOGIN?"登录失败":"支付失败", Toast.LENGTH_LONG).show();
		            }
		        } else {
		            FDSDK.getInstance().onResult(5, "fdsdk login fail");
		        }
		        } catch (JSONException e) {
		            e.printStackTrace();
		            FDSDK.getInstance().onResult(5, "fdsdk login fail");
		        }

		    }
		},url);
	}

}
