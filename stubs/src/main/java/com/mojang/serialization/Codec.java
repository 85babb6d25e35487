// Stand-in for DataFixerUpper's Codec: encodes a value to a gson tree.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    JsonElement encode(A value);
}
