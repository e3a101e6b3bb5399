/*
 * Shows three VIP plans, each with a price label and a buy button, and sends a tap through
 * BillingService.pay. Only when the payment callback reports success does it record the plan's
 * type and time through DatabaseVIP and close the screen. A failed payment only shows a toast and
 * leaves the screen open.
 */
package com.syraria.xinzha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mmkv.MMKV;

import billing.BillingService;

/**
 * 加入会员：每个套餐向支付服务请求付款，付款成功后按套餐天数开通VIP
 */
public class Activity_PurchaseVIP extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MMKV is initialised before the layout is set and before any button can be tapped, so it
        // is ready before any purchase callback can run.
        MMKV.initialize(this);
        setContentView(R.layout.activity_purchase_vip);
        ActionBarOff();
        // VIPType holds the number of days, which DetectVIP parses, so the permanent plan is a
        // number of days too.
        PurchasePlan(R.id.btn_PurchaseVIPMonthly, R.id.TextView_PurchaseVIPMonthly,
                new VIPButton(1, "Monthly", "6", "月度会员", "30", "月度会员"));
        PurchasePlan(R.id.btn_PurchaseVIPAnnually, R.id.TextView_PurchaseVIPAnnually,
                new VIPButton(2, "Annually", "45", "年度会员", "365", "年度会员"));
        PurchasePlan(R.id.btn_PurchaseVIPPermanently, R.id.TextView_PurchaseVIPPermanently,
                new VIPButton(3, "Permanently", "98", "永久会员", "36500", "永久会员"));
    }

    void ActionBarOff() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Binds one plan. The label reads as the plan name, two spaces, ¥ and the price. The button
     * starts a payment for that plan. The VIPButton passed in is captured by both listeners, so
     * every tap on this button pays for and records the same plan.
     */
    void PurchasePlan(int ButtonID, int TextViewID, VIPButton vipButton) {
        TextView TextView_Plan = findViewById(TextViewID);
        TextView_Plan.setText(vipButton.getButtonName() + "  ¥" + vipButton.getButtonVIPPrice());
        findViewById(ButtonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingService.pay(vipButton.getButtonName(), vipButton.getButtonVIPPrice(), new BillingService.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        if (paid) {
                            new DatabaseVIP().PurchaseVIP(vipButton.getButtonVIPType(), vipButton.getButtonVIPTime());
                            SwitchToastSwiftly.showToast_swiftly("支付成功，已开通" + vipButton.getButtonName(), Activity_PurchaseVIP.this);
                            // The screen closes only on success, so after a failed payment the
                            // user can try again without reopening it.
                            finish();
                        } else {
                            SwitchToastSwiftly.showToast_swiftly("支付失败，未开通" + vipButton.getButtonName(), Activity_PurchaseVIP.this);
                        }
                    }
                });
            }
        });
    }
}
