// Stand-in for the game's native code behind ParseXBridge; see NativeGame.
package com.obsavik.hpspot.natives;

import com.vellano.ParseX.ParseXBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ParseXBridge.class)
public class ShadowParseXBridge {
	@Implementation
	protected static void parseGameScoreSetObjectId(String objectId) {
		NativeGame.called("parseGameScoreSetObjectId", objectId);
	}

	@Implementation
	protected static void parseFetchRankingSetBegin() {
		NativeGame.called("parseFetchRankingSetBegin");
	}

	@Implementation
	protected static void parseFetchRankingSetData(String id, String name, int score) {
		NativeGame.called("parseFetchRankingSetData", id, name, score);
	}

	@Implementation
	protected static void parseFetchRankingSetDone() {
		NativeGame.called("parseFetchRankingSetDone");
	}

	@Implementation
	protected static void parseFetchRankingSetFail() {
		NativeGame.called("parseFetchRankingSetFail");
	}
}
