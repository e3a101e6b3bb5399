/*
 * Offers three coffee tips at fixed prices, each set up by OfferACupOf with a label and a button
 * that calls BillingService.pay. A payment result only produces a thank-you toast or a failure
 * toast. Nothing is stored and the screen stays open, so the same cup can be bought again.
 */
package com.syraria.xinzha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import billing.BillingService;

/**
 * 烃其咖啡屋：每杯咖啡向支付服务请求付款
 */
public class Activity_SyraRiaInn extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firetinginn);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        OfferACupOf(R.id.Button_CopperCoffee, R.id.TextView_CopperCoffee, "铜杯咖啡", "6");
        OfferACupOf(R.id.Button_SilverCoffee, R.id.TextView_SilverCoffee, "银杯咖啡", "18");
        OfferACupOf(R.id.Button_GoldCoffee, R.id.TextView_GoldCoffee, "金杯咖啡", "38");
    }

    /**
     * The label shows the coffee name, two spaces, ¥ and the price, for example 铜杯咖啡  ¥6. The same
     * name and price strings are passed to BillingService.pay on every tap.
     */
    void OfferACupOf(int ButtonID, int TextViewID, String Coffee, String Price) {
        TextView TextView_Coffee = findViewById(TextViewID);
        TextView_Coffee.setText(Coffee + "  ¥" + Price);
        findViewById(ButtonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillingService.pay(Coffee, Price, new BillingService.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        if (paid) {
                            SwitchToastSwiftly.showToast_swiftly("感谢您请烃其喝一杯" + Coffee + "！", Activity_SyraRiaInn.this);
                        } else {
                            SwitchToastSwiftly.showToast_swiftly("支付未完成，" + Coffee + "未送出", Activity_SyraRiaInn.this);
                        }
                    }
                });
            }
        });
    }
}
