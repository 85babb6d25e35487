/*
 * Runs the data generator into a temporary folder and checks the snow definitions it writes. First
 * it checks the exact set of file names, then the contents of the granite loose-rock file.
 */
package me.xuan.estfc.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teamtea.eclipticseasons.common.core.snow.ClientModelDefinitions;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import me.xuan.estfc.TestGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;

class TfcSnowDefinitionProviderTest {
    // A data run writes one snow definition per listed TFC block that is registered, none for the others.
    @Test
    void dataRunWritesExistingBlocks(@TempDir Path out) throws Exception {
        // Called only for its game setup before Game.dataRun; its return value is unused.
        TestGame.get();
        Game.dataRun(out);
        Path dir = out.resolve("assets/estfc/eclipticseasons/snow_definitions");
        // Set equality, so an extra or a missing file fails the test whatever order the folder
        // lists them in.
        assertEquals(Set.of("groundcover_stick.json", "groundcover_bone.json", "rock_loose_granite.json", "wood_fallen_leaves_oak.json",
                "wood_twig_oak.json", "wild_crop_wheat.json", "plant_pine_krummholz.json"), Set.of(dir.toFile().list()));
        JsonObject json = JsonParser.parseString(Files.readString(dir.resolve("rock_loose_granite.json"))).getAsJsonObject();
        assertEquals("[\"tfc:rock/loose/granite\"]", json.get("blocks").toString());
        JsonObject info = json.getAsJsonObject("info");
        // Flag, offset and model id are compared with fixed values, and mid must be the text form
        // of ClientModelDefinitions.OVERLAY_TINY.
        assertEquals(1001, info.get("flag").getAsInt());
        assertEquals(1, info.get("offset").getAsInt());
        assertEquals(ClientModelDefinitions.OVERLAY_TINY.toString(), info.get("mid").getAsString());
    }
}
