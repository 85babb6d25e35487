package me.xuan.estfc.net;

import static me.xuan.estfc.net.RegionClimatePayloads.gridKey;
import static org.junit.jupiter.api.Assertions.*;

import me.xuan.estfc.net.RegionClimatePayloads.RegionClimateRequest;
import me.xuan.estfc.net.RegionClimatePayloads.RegionClimateResponse;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class RegionClimatePayloadsTest {
    // RegionClimatePayloads: both messages survive encoding to bytes and decoding, negative values included.
    @Test
    void messagesRoundTrip() {
        var req = new RegionClimateRequest(-93, 2_000_000);
        FriendlyByteBuf out = new FriendlyByteBuf();
        RegionClimateRequest.encode(req, out);
        assertEquals(req, RegionClimateRequest.decode(new FriendlyByteBuf(out.toByteArray())));
        var res = new RegionClimateResponse(-70000, 94, -10.08f, 71, 331.25f);
        out = new FriendlyByteBuf();
        RegionClimateResponse.encode(res, out);
        assertEquals(res, RegionClimateResponse.decode(new FriendlyByteBuf(out.toByteArray())));
    }

    // RegionClimatePayloads.gridKey: x in the high, z in the low 32 bits; negative z does not spill into x.
    @Test
    void gridKeyUnpacks() {
        for (int[] c : new int[][]{{-1, -1}, {0, -1}, {-1, 0}, {5, -93}, {Integer.MIN_VALUE, Integer.MAX_VALUE}}) {
            long k = gridKey(c[0], c[1]);
            assertEquals(c[0], (int) (k >> 32));
            assertEquals(c[1], (int) k);
        }
        assertNotEquals(gridKey(0, -1), gridKey(-1, -1));
    }
}
