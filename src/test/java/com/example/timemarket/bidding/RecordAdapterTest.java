/*
 * Checks the price label that RecordAdapter shows for one TradeRecord: kinds 0 and 1 show the
 * status field, kind 3 shows the price field, and any nonzero voucher id appends the 15 mark.
 */
package com.example.timemarket.bidding;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.bean.TradeRecord;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The money records: a bid paid partly by a voucher (any voucher id) carries the 15 voucher mark. */
@RunWith(RobolectricTestRunner.class)
public class RecordAdapterTest {

    private static String price(int kind, int voucherId) {
        TradeRecord r = new TradeRecord();
        r.setCount(kind);
        r.setStatus(150);
        r.setPrice(-135);
        r.setTitle("BiddingOn");
        r.setSubtitle("小红");
        r.setQuantity(voucherId);
        // With a one-record list, position 0 is that record, and the null convert view makes the
        // adapter build a fresh row.
        RecordAdapter adapter = new RecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(r));
        return ((TextView) adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void voucherMarkFollowsAnyVoucherId() {
        assertEquals("150-15(代)", price(0, 10002));
        assertEquals("150-15(代)", price(1, 10002));
        // Kind 3 prints the price -135 as a float and adds the mark instead of subtracting it.
        assertEquals("-135.0+15(代)", price(3, 10002));
        assertEquals("150", price(0, 0));
        assertEquals("-135.0", price(3, 0));
    }
}
