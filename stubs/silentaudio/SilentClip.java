// Stands in for a sound device's clip: it takes the sound and "plays" it silently, running for
// the sound's length and sending OPEN, START, STOP and CLOSE line events as a real clip would.
package silentaudio;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

final class SilentClip implements Clip {

	/**
	 * One daemon thread for all clips delivers the events, in the order they happen, and ends the
	 * playing when a sound's time is up.
	 */
	private static final ScheduledExecutorService EVENTS =
			Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "silent clip");
					t.setDaemon(true);
					return t;
				}
			});

	private final Vector<LineListener> listeners = new Vector<LineListener>();

	private AudioFormat format;
	private int frames;
	private int bufferSize;
	private boolean open;
	private boolean running;
	/** The frame position when stopped; while running, the position it started from. */
	private long position;
	private long startedAt;
	/** Frames to play before stopping; -1 runs until stop() when looping continuously. */
	private long toPlay;
	private ScheduledFuture<?> end;

	public synchronized void open(AudioFormat format, byte[] data, int offset, int bufferSize)
			throws LineUnavailableException {
		if (open)
			throw new IllegalStateException("Clip already open");
		int frameSize = format.getFrameSize();
		this.format = format;
		this.bufferSize = bufferSize;
		frames = frameSize > 0 ? bufferSize / frameSize : bufferSize;
		position = 0;
		open = true;
		post(LineEvent.Type.OPEN, 0);
	}

	/** Reads the whole stream; only its length is kept. */
	public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
		byte[] buffer = new byte[4096];
		int size = 0;
		int n;
		while ((n = stream.read(buffer)) != -1)
			size += n;
		open(stream.getFormat(), buffer, 0, size);
	}

	/** A clip is opened with its sound. */
	public void open() throws LineUnavailableException {
		throw new LineUnavailableException("A clip opens with its sound");
	}

	public synchronized void close() {
		if (!open)
			return;
		stop();
		open = false;
		post(LineEvent.Type.CLOSE, position);
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public void start() {
		play(0);
	}

	public void loop(int count) {
		play(count == LOOP_CONTINUOUSLY ? -1 : count);
	}

	private synchronized void play(int loops) {
		if (!open || running)
			return;
		if (position >= frames)
			position = 0;
		toPlay = loops < 0 ? -1 : frames - position + (long) loops * frames;
		running = true;
		startedAt = System.currentTimeMillis();
		post(LineEvent.Type.START, position);
		if (toPlay >= 0) {
			end = EVENTS.schedule(new Runnable() {
				public void run() {
					finish();
				}
			}, (long) (toPlay * 1000000L / format.getFrameRate()), TimeUnit.MICROSECONDS);
		}
	}

	private synchronized void finish() {
		if (!running)
			return;
		running = false;
		end = null;
		position = frames;
		post(LineEvent.Type.STOP, position);
		notifyAll();
	}

	public synchronized void stop() {
		if (!running)
			return;
		position = getLongFramePosition();
		running = false;
		if (end != null)
			end.cancel(false);
		end = null;
		post(LineEvent.Type.STOP, position);
		notifyAll();
	}

	/** Waits until the sound has played to its end or the clip is stopped. */
	public synchronized void drain() {
		while (running && toPlay >= 0) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** There is nothing queued beyond the clip's own sound. */
	public void flush() {
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized boolean isActive() {
		return running;
	}

	public synchronized AudioFormat getFormat() {
		return format;
	}

	public synchronized int getBufferSize() {
		return bufferSize;
	}

	public int available() {
		return 0;
	}

	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	public synchronized long getLongFramePosition() {
		if (!running)
			return position;
		long played = (long) ((System.currentTimeMillis() - startedAt) * format.getFrameRate() / 1000);
		if (toPlay >= 0 && played >= toPlay)
			return frames;
		return frames == 0 ? 0 : (position + played) % frames;
	}

	public long getMicrosecondPosition() {
		return toMicroseconds(getLongFramePosition());
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	public synchronized int getFrameLength() {
		return open ? frames : AudioSystem.NOT_SPECIFIED;
	}

	public synchronized long getMicrosecondLength() {
		return open ? toMicroseconds(frames) : AudioSystem.NOT_SPECIFIED;
	}

	public synchronized void setFramePosition(int frame) {
		boolean wasRunning = running;
		stop();
		position = Math.max(0, Math.min(frame, frames));
		if (wasRunning)
			start();
	}

	public synchronized void setMicrosecondPosition(long microseconds) {
		setFramePosition(format == null ? 0 : (int) (microseconds * format.getFrameRate() / 1000000L));
	}

	/** Loops always run over the whole sound. */
	public void setLoopPoints(int start, int end) {
	}

	public Line.Info getLineInfo() {
		return SilentMixer.CLIP_INFO;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}

	public void addLineListener(LineListener listener) {
		listeners.addElement(listener);
	}

	public void removeLineListener(LineListener listener) {
		listeners.removeElement(listener);
	}

	private synchronized long toMicroseconds(long frame) {
		return format == null ? 0 : (long) (frame * 1000000L / format.getFrameRate());
	}

	/** Hands the event to the listeners on the event thread, after the events before it. */
	private void post(LineEvent.Type type, long framePosition) {
		final LineEvent event = new LineEvent(this, type, framePosition);
		final Object[] targets;
		synchronized (listeners) {
			targets = listeners.toArray();
		}
		EVENTS.execute(new Runnable() {
			public void run() {
				for (int i = 0; i < targets.length; ++i)
					((LineListener) targets[i]).update(event);
			}
		});
	}
}
