// Stands in for the sound device these machines lack: a Java Sound mixer provider, registered in
// META-INF/services/javax.sound.sampled.spi.MixerProvider, whose one mixer offers clips that play
// silently (see SilentClip).
package silentaudio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Info();

	private static final Mixer MIXER = new SilentMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (!INFO.equals(info))
			throw new IllegalArgumentException("Not a mixer of this provider: " + info);
		return MIXER;
	}

	private static final class Info extends Mixer.Info {

		Info() {
			super("Silent mixer", "saya", "Clips that play silently", "1.0");
		}
	}
}
