/*
 * Stand-in for the native media engine libbasemedia.so (with libgnustl_shared.so, built empty),
 * which can't be had. It implements every native method of
 * com.fenriza.garnonia.basemedia.jniBaseMedia and answers as a working engine would, but renders
 * nothing and sends nothing over the network:
 *  - every call returns 0 (success), or -1 when its XML (from avdemo.XmlManager) lacks a field;
 *  - GetVersion returns the <version> XML that CoreVersionParser/CoreVersionUtil read;
 *  - Login/Play report "connecting" (1) then "connected" (3), a missing local file reports 12,
 *    a finished playback 13, a finished recording 0x1004, a snapshot 0x1002/0x1003, through the
 *    Java method named in SetEventCallback (which posts them to the SetMessageHandler handler);
 *  - a playback runs on a clock (the mp4 duration of a local file, else BASEMEDIA_DURATION
 *    seconds, default 15; BASEMEDIA_SPEED speeds it up) and reports its progress every second
 *    through the method named in SetPlayCallback (position in percent, times in seconds);
 *  - a recording writes the frames (mode 0) or audio (mode 1) it is given into its file; a
 *    snapshot writes a plain 8x8 grey JPEG to the path asked; pushing counts bytes and frames for
 *    the bit rate/fps callback; AudioMixing copies the source video to the target.
 * Callbacks run on one native worker thread attached to the JVM as a daemon.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_com_fenriza_garnonia_basemedia_jniBaseMedia_##name
#define CB_SIG "(Ljava/lang/String;III)V"

static JavaVM *vm;
static jclass cls;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static int worker_started;

static char event_cb[64], play_cb[64], record_cb[64], rate_cb[64], live_cb[64], snap_cb[64];
static int events[64], n_events;

static struct { int active, paused, live, ended; long long dur, pos, clock, last_tick; } play;
static FILE *rec;
static int rec_paused, rec_mode;
static long long rec_ms, rec_last;
static int logged_in, pushing;
static long long push_vbytes, push_abytes, push_frames, rate_last;
static double speed = 1.0;

static long long now_ms(void) {
	struct timespec t;
	clock_gettime(CLOCK_MONOTONIC, &t);
	return (long long)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* Copies the text of the first <tag> in xml into out, with the five XML entities decoded. */
static int xml_get(const char *xml, const char *tag, char *out, size_t n) {
	char open[72];
	snprintf(open, sizeof open, "<%s>", tag);
	const char *p = xml ? strstr(xml, open) : NULL;
	if (!p) { out[0] = 0; return 0; }
	p += strlen(open);
	size_t k = 0;
	while (*p && *p != '<' && k + 1 < n) {
		static const char *ent[] = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
		static const char ch[] = "&<>\"'";
		int i, hit = 0;
		for (i = 0; i < 5 && *p == '&'; i++)
			if (!strncmp(p, ent[i], strlen(ent[i]))) { out[k++] = ch[i]; p += strlen(ent[i]); hit = 1; break; }
		if (!hit) out[k++] = *p++;
	}
	out[k] = 0;
	return 1;
}

static int xml_int(const char *xml, const char *tag, int dflt) {
	char v[32];
	return xml_get(xml, tag, v, sizeof v) && v[0] ? atoi(v) : dflt;
}

/* Keeps the class the calls come from (the app's class loader), for the worker thread. */
static void keep_class(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mu);
	if (!cls || !(*env)->IsSameObject(env, cls, c)) {
		if (cls) (*env)->DeleteGlobalRef(env, cls);
		cls = (*env)->NewGlobalRef(env, c);
	}
	pthread_mutex_unlock(&mu);
}

static char *jstr(JNIEnv *env, jstring s) {
	if (!s) return strdup("");
	const char *u = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(u);
	(*env)->ReleaseStringUTFChars(env, s, u);
	return r;
}

static void set_name(JNIEnv *env, char *dst, jstring name, int on) {
	char *s = jstr(env, name);
	pthread_mutex_lock(&mu);
	snprintf(dst, 64, "%s", on ? s : "");
	pthread_mutex_unlock(&mu);
	free(s);
}

static void post_event(int code) { /* caller holds mu */
	if (n_events < 64) events[n_events++] = code;
	pthread_cond_signal(&cv);
}

static void call_static(JNIEnv *env, jclass c, const char *name, const char *sig, const char *xml,
		jbyteArray data, int len) {
	jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
	if (m) {
		jstring s = xml ? (*env)->NewStringUTF(env, xml) : NULL;
		if (!strcmp(sig, "()V"))
			(*env)->CallStaticVoidMethod(env, c, m);
		else if (sig[1] == 'L' && strstr(sig, ")Z"))
			(*env)->CallStaticBooleanMethod(env, c, m, s, 0, NULL, 0, 0, 0);
		else if (data)
			(*env)->CallStaticVoidMethod(env, c, m, s, len, data, len, 0, 0);
		else
			(*env)->CallStaticVoidMethod(env, c, m, s, (jint)strlen(xml), 0, 0);
		if (s) (*env)->DeleteLocalRef(env, s);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void *worker(void *arg) {
	JNIEnv *env;
	(void)arg;
	(*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
	for (;;) {
		char ev_name[64], play_name[64], rec_name[64], rate_name[64], xml_play[160] = "", xml_rec[96] = "",
			xml_rate[200] = "";
		int ev[64], n, i;
		struct timespec until;
		pthread_mutex_lock(&mu);
		clock_gettime(CLOCK_REALTIME, &until);
		until.tv_nsec += 100 * 1000000;
		if (until.tv_nsec >= 1000000000) { until.tv_sec++; until.tv_nsec -= 1000000000; }
		if (!n_events) pthread_cond_timedwait(&cv, &mu, &until);
		long long t = now_ms();
		if (play.active && !play.paused) {
			play.pos += (long long)((t - play.clock) * speed);
			if (!play.live && play.pos >= play.dur) { play.pos = play.dur; play.active = 0; play.ended = 1; }
		}
		play.clock = t;
		if (play.active || play.ended) {
			if (t - play.last_tick >= 1000 || play.ended) {
				long long d = play.live ? play.pos : play.dur;
				snprintf(xml_play, sizeof xml_play,
					"<play><position>%lld</position><duration>%lld</duration><playTime>%lld</playTime></play>",
					d > 0 ? play.pos * 100 / d : 0, d / 1000, play.pos / 1000);
				play.last_tick = t;
				if (play.ended) { play.ended = 0; post_event(0x0D); }
			}
		}
		if (rec && !rec_paused && t - rec_last >= 1000) {
			rec_ms += t - rec_last;
			rec_last = t;
			snprintf(xml_rec, sizeof xml_rec, "<record><time>%lld</time></record>", rec_ms / 1000);
		}
		if (pushing && t - rate_last >= 1000) {
			double s = (t - rate_last) / 1000.0;
			snprintf(xml_rate, sizeof xml_rate,
				"<rate><realVideoBitRate>%.1f</realVideoBitRate><realAudioBitRate>%.1f</realAudioBitRate>"
				"<realFps>%.1f</realFps></rate>", push_vbytes * 8 / 1000.0 / s, push_abytes * 8 / 1000.0 / s,
				push_frames / s);
			push_vbytes = push_abytes = push_frames = 0;
			rate_last = t;
		}
		n = n_events;
		memcpy(ev, events, sizeof(int) * n);
		n_events = 0;
		strcpy(ev_name, event_cb);
		strcpy(play_name, play_cb);
		strcpy(rec_name, record_cb);
		strcpy(rate_name, rate_cb);
		jclass c = cls ? (*env)->NewLocalRef(env, cls) : NULL;
		pthread_mutex_unlock(&mu);
		if (!c) continue;
		if (xml_play[0] && play_name[0]) call_static(env, c, play_name, CB_SIG, xml_play, NULL, 0);
		for (i = 0; i < n && ev_name[0]; i++) {
			char x[48];
			snprintf(x, sizeof x, "<message><event>%d</event></message>", ev[i]);
			call_static(env, c, ev_name, "(Ljava/lang/String;ILjava/lang/String;III)Z", x, NULL, 0);
		}
		if (xml_rec[0] && rec_name[0]) call_static(env, c, rec_name, CB_SIG, xml_rec, NULL, 0);
		if (xml_rate[0] && rate_name[0]) call_static(env, c, rate_name, CB_SIG, xml_rate, NULL, 0);
		(*env)->DeleteLocalRef(env, c);
	}
	return NULL;
}

static void start_worker(void) { /* caller holds mu */
	if (!worker_started) {
		pthread_t th;
		const char *s = getenv("BASEMEDIA_SPEED");
		if (s && atof(s) > 0) speed = atof(s);
		worker_started = pthread_create(&th, NULL, worker, NULL) == 0;
		if (worker_started) pthread_detach(th);
	}
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
	(void)reserved;
	vm = jvm;
	return JNI_VERSION_1_6;
}

/* Duration in ms of an mp4/mov file from its mvhd box, or -1. */
static long long mp4_duration(const char *path) {
	FILE *f = fopen(path, "rb");
	unsigned char h[8], b[32] = {0};
	long end = 0;
	long long r = -1;
	if (!f) return -1;
	fseek(f, 0, SEEK_END);
	end = ftell(f);
	fseek(f, 0, SEEK_SET);
	while (ftell(f) + 8 <= end && fread(h, 1, 8, f) == 8) {
		unsigned long long size = ((unsigned long long)h[0] << 24) | (h[1] << 16) | (h[2] << 8) | h[3];
		long start = ftell(f) - 8;
		if (size == 1) {
			unsigned char x[8];
			if (fread(x, 1, 8, f) != 8) break;
			size = 0;
			for (int i = 0; i < 8; i++) size = (size << 8) | x[i];
		} else if (size == 0) size = end - start;
		if (!memcmp(h + 4, "moov", 4)) continue; /* descend */
		if (!memcmp(h + 4, "mvhd", 4) && size >= 28 && fread(b, 1, size >= 40 ? 32 : 20, f) >= 20) {
			unsigned long long ts, du;
			if (b[0] == 1) {
				ts = ((unsigned)b[20] << 24) | (b[21] << 16) | (b[22] << 8) | b[23];
				du = 0;
				for (int i = 24; i < 32; i++) du = (du << 8) | b[i];
			} else {
				ts = ((unsigned)b[12] << 24) | (b[13] << 16) | (b[14] << 8) | b[15];
				du = ((unsigned)b[16] << 24) | (b[17] << 16) | (b[18] << 8) | b[19];
			}
			if (ts) r = (long long)(du * 1000 / ts);
			break;
		}
		if (size < 8) break;
		fseek(f, start + (long)size, SEEK_SET);
	}
	fclose(f);
	return r;
}

static const unsigned char grey_jpeg_head[] = {
	0xFF, 0xD8, 0xFF, 0xDB, 0x00, 0x43, 0x00}; /* SOI, DQT of 64 ones follows */
static const unsigned char grey_jpeg_tail[] = {
	0xFF, 0xC0, 0x00, 0x0B, 0x08, 0x00, 0x08, 0x00, 0x08, 0x01, 0x01, 0x11, 0x00,   /* SOF0 8x8 grey */
	0xFF, 0xC4, 0x00, 0x14, 0x00, 1, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0, 0x00,             /* DC: one code */
	0xFF, 0xC4, 0x00, 0x14, 0x10, 1, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0, 0x00,             /* AC: EOB only */
	0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00,                       /* SOS */
	0x3F, 0xFF, 0xD9};                                                                /* DC 0, EOB, EOI */

static int write_jpeg(const char *path, unsigned char *buf) {
	int n = 0, i;
	memcpy(buf, grey_jpeg_head, sizeof grey_jpeg_head);
	n = sizeof grey_jpeg_head;
	for (i = 0; i < 64; i++) buf[n++] = 1;
	memcpy(buf + n, grey_jpeg_tail, sizeof grey_jpeg_tail);
	n += sizeof grey_jpeg_tail;
	FILE *f = path[0] ? fopen(path, "wb") : NULL;
	if (!f) return -1;
	fwrite(buf, 1, n, f);
	fclose(f);
	return n;
}

#define XML_ARG(env, s) char *x = jstr(env, s)

JNIEXPORT jlong JNICALL FN(Initialize)(JNIEnv *env, jclass c, jstring s, jint code) {
	(void)s; (void)code;
	keep_class(env, c);
	pthread_mutex_lock(&mu);
	start_worker();
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jlong JNICALL FN(Uninitialize)(JNIEnv *env, jclass c) {
	keep_class(env, c);
	pthread_mutex_lock(&mu);
	play.active = play.ended = 0;
	if (rec) { fclose(rec); rec = NULL; }
	logged_in = pushing = 0;
	n_events = 0;
	pthread_mutex_unlock(&mu);
	return 0;
}

static jlong set_cb(JNIEnv *env, jclass c, char *dst, jstring name, int on) {
	keep_class(env, c);
	set_name(env, dst, name, on);
	pthread_mutex_lock(&mu);
	start_worker();
	pthread_mutex_unlock(&mu);
	return 0;
}

/* Plays no sound: nothing is decoded, so AudioDataCallback is never called. */
JNIEXPORT jlong JNICALL FN(SetAudioCallback)(JNIEnv *env, jclass c, jstring s, jint mode, jint id) {
	(void)s; (void)mode; (void)id;
	keep_class(env, c);
	return 0;
}

JNIEXPORT jlong JNICALL FN(SetEventCallback)(JNIEnv *env, jclass c, jstring s, jint a, jint b) {
	(void)a; (void)b;
	return set_cb(env, c, event_cb, s, 1);
}

/* A non-zero second argument turns the progress reports on, 0 turns them off. */
JNIEXPORT jlong JNICALL FN(SetPlayCallback)(JNIEnv *env, jclass c, jstring s, jint on, jint n) {
	(void)n;
	return set_cb(env, c, play_cb, s, on != 0);
}

JNIEXPORT jlong JNICALL FN(SetLiveVideoStartCallback)(JNIEnv *env, jclass c, jstring s, jint a, jint b) {
	(void)a; (void)b;
	return set_cb(env, c, live_cb, s, 1);
}

JNIEXPORT jlong JNICALL FN(SetSnapshotCallback)(JNIEnv *env, jclass c, jstring s, jint a, jint b) {
	(void)a; (void)b;
	return set_cb(env, c, snap_cb, s, 1);
}

JNIEXPORT jlong JNICALL FN(SetBitRateAndFpsCallback)(JNIEnv *env, jclass c, jstring s, jint a, jint b) {
	(void)a; (void)b;
	return set_cb(env, c, rate_cb, s, 1);
}

JNIEXPORT jlong JNICALL FN(SetRecordCallback)(JNIEnv *env, jclass c, jstring s, jint a, jint b) {
	(void)a; (void)b;
	return set_cb(env, c, record_cb, s, 1);
}

/* Parameter calls the engine only accepts: the XML must be there. */
static jlong accept(JNIEnv *env, jclass c, jstring s) {
	keep_class(env, c);
	return s ? 0 : -1;
}

JNIEXPORT jlong JNICALL FN(SetAVCDecoderMatchParam)(JNIEnv *env, jclass c, jstring s, jint k) { (void)k; return accept(env, c, s); }
JNIEXPORT jlong JNICALL FN(SetAVCEncoderMatchParam)(JNIEnv *env, jclass c, jstring s, jint k) { (void)k; return accept(env, c, s); }
JNIEXPORT jlong JNICALL FN(InitPAASProtocol)(JNIEnv *env, jclass c, jstring s, jint k) { (void)k; return accept(env, c, s); }
JNIEXPORT jlong JNICALL FN(RequireVideo)(JNIEnv *env, jclass c, jstring s, jint k) { (void)k; return accept(env, c, s); }
JNIEXPORT jlong JNICALL FN(VideoControl)(JNIEnv *env, jclass c, jstring s, jint k) { (void)k; return accept(env, c, s); }
/* Renders nothing on the surface. */
JNIEXPORT jlong JNICALL FN(SetSurface)(JNIEnv *env, jclass c, jstring s, jint k, jobject surface) {
	(void)k; (void)surface;
	return accept(env, c, s);
}

JNIEXPORT jlong JNICALL FN(Login)(JNIEnv *env, jclass c, jstring s, jint k) {
	XML_ARG(env, s);
	char url[512];
	jlong r = xml_get(x, "url", url, sizeof url) ? 0 : -1;
	(void)k;
	keep_class(env, c);
	pthread_mutex_lock(&mu);
	start_worker();
	logged_in = r == 0;
	post_event(0x01);
	post_event(r == 0 && url[0] ? 0x03 : 0x04);
	pthread_mutex_unlock(&mu);
	free(x);
	return r;
}

JNIEXPORT jlong JNICALL FN(Logout)(JNIEnv *env, jclass c, jstring s, jint k) {
	(void)s; (void)k;
	keep_class(env, c);
	pthread_mutex_lock(&mu);
	logged_in = pushing = 0;
	pthread_mutex_unlock(&mu);
	return 0;
}

static jlong input(JNIEnv *env, jclass c, jbyteArray data, jint len, int video) {
	keep_class(env, c);
	if (!data || len < 0) return -1;
	jsize n = (*env)->GetArrayLength(env, data);
	if (len > n) len = n;
	pthread_mutex_lock(&mu);
	if (rec && !rec_paused && (rec_mode == 0) == video) {
		jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
		fwrite(b, 1, len, rec);
		(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	}
	if (pushing) {
		if (video) { push_vbytes += len; push_frames++; } else push_abytes += len;
	}
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jlong JNICALL FN(InputVideoData)(JNIEnv *env, jclass c, jstring s, jint k, jbyteArray d, jint len) {
	(void)s; (void)k;
	return input(env, c, d, len, 1);
}

JNIEXPORT jlong JNICALL FN(InputAudioData)(JNIEnv *env, jclass c, jstring s, jint k, jbyteArray d, jint len) {
	(void)s; (void)k;
	return input(env, c, d, len, 0);
}

/* push (on/off), record (on/off, mode 0 video / 1 audio) and recordPause. */
JNIEXPORT jlong JNICALL FN(PublishControl)(JNIEnv *env, jclass c, jstring s, jint k) {
	XML_ARG(env, s);
	char cmd[32], path[1024];
	jlong r = 0;
	(void)k;
	keep_class(env, c);
	xml_get(x, "cmd", cmd, sizeof cmd);
	pthread_mutex_lock(&mu);
	start_worker();
	if (!strcmp(cmd, "push")) {
		pushing = xml_int(x, "on", 0);
		push_vbytes = push_abytes = push_frames = 0;
		rate_last = now_ms();
	} else if (!strcmp(cmd, "record")) {
		if (xml_int(x, "on", 0)) {
			rec_mode = xml_int(x, "mode", 0);
			xml_get(x, rec_mode ? "audioPath" : "videoPath", path, sizeof path);
			if (rec) fclose(rec);
			rec = path[0] ? fopen(path, "wb") : NULL;
			rec_paused = 0;
			rec_ms = 0;
			rec_last = now_ms();
			r = rec ? 0 : -1;
			if (!rec) post_event(0x1001);
		} else if (rec) {
			fclose(rec);
			rec = NULL;
			post_event(0x1004);
		}
	} else if (!strcmp(cmd, "recordPause")) {
		int p = xml_int(x, "pause", 0);
		if (rec && p && !rec_paused) rec_ms += now_ms() - rec_last;
		if (rec && !p && rec_paused) rec_last = now_ms();
		rec_paused = p;
	} else {
		r = -1;
	}
	pthread_mutex_unlock(&mu);
	free(x);
	return r;
}

JNIEXPORT jlong JNICALL FN(Snapshot)(JNIEnv *env, jclass c, jstring s, jint k, jbyteArray d, jint len) {
	XML_ARG(env, s);
	char path[1024], name[64];
	unsigned char jpg[160];
	(void)k; (void)d; (void)len;
	keep_class(env, c);
	xml_get(x, "path", path, sizeof path);
	int n = write_jpeg(path, jpg);
	pthread_mutex_lock(&mu);
	start_worker();
	post_event(n > 0 ? 0x1002 : 0x1003);
	strcpy(name, snap_cb);
	pthread_mutex_unlock(&mu);
	if (name[0] && n > 0) {
		jbyteArray a = (*env)->NewByteArray(env, n);
		(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *)jpg);
		call_static(env, c, name, "(Ljava/lang/String;I[BIII)V", x, a, n);
		(*env)->DeleteLocalRef(env, a);
	}
	free(x);
	return n > 0 ? 0 : -1;
}

JNIEXPORT jlong JNICALL FN(Play)(JNIEnv *env, jclass c, jstring s, jint k) {
	XML_ARG(env, s);
	char url[1024], name[64];
	long long dur = -1;
	int missing;
	(void)k;
	keep_class(env, c);
	xml_get(x, "url", url, sizeof url);
	missing = !url[0] || (url[0] == '/' && (dur = mp4_duration(url)) < 0 && access(url, R_OK) != 0);
	if (dur < 0) {
		const char *e = getenv("BASEMEDIA_DURATION");
		dur = (e && atoi(e) > 0 ? atoi(e) : 15) * 1000LL;
	}
	pthread_mutex_lock(&mu);
	start_worker();
	post_event(0x01);
	if (missing) {
		play.active = 0;
		post_event(0x0C);
	} else {
		play.active = 1;
		play.paused = play.ended = 0;
		play.live = xml_int(x, "streamType", 0) == 1;
		play.dur = dur;
		play.pos = 0;
		play.clock = play.last_tick = now_ms();
		post_event(0x03);
	}
	strcpy(name, play.live ? live_cb : "");
	pthread_mutex_unlock(&mu);
	if (name[0] && !missing) call_static(env, c, name, "()V", NULL, NULL, 0);
	free(x);
	return missing ? -1 : 0;
}

/* pause, continue, track, seek (position in percent) and stop of the current playback. */
JNIEXPORT jlong JNICALL FN(PlayControl)(JNIEnv *env, jclass c, jstring s, jint k) {
	XML_ARG(env, s);
	char cmd[32];
	jlong r = 0;
	(void)k;
	keep_class(env, c);
	xml_get(x, "cmd", cmd, sizeof cmd);
	pthread_mutex_lock(&mu);
	if (!strcmp(cmd, "pause")) {
		if (play.active && !play.paused) play.pos += (long long)((now_ms() - play.clock) * speed);
		play.clock = now_ms();
		play.paused = 1;
	} else if (!strcmp(cmd, "continue") || !strcmp(cmd, "track")) {
		if (play.paused) play.clock = now_ms();
		play.paused = 0;
	} else if (!strcmp(cmd, "seek")) {
		int p = xml_int(x, "position", 0);
		p = p < 0 ? 0 : p > 100 ? 100 : p;
		if (!play.live) play.pos = play.dur * p / 100;
	} else if (!strcmp(cmd, "stop")) {
		play.active = play.ended = 0;
	} else {
		r = -1;
	}
	pthread_mutex_unlock(&mu);
	free(x);
	return r;
}

/* Dubbing: nothing is mixed; the source video is copied to the target file. */
JNIEXPORT jlong JNICALL FN(AudioMixing)(JNIEnv *env, jclass c, jstring s, jint k) {
	XML_ARG(env, s);
	char src[1024], dst[1024], buf[8192];
	jlong r = 0;
	(void)k;
	keep_class(env, c);
	if (xml_int(x, "start", 0)) {
		xml_get(x, "videoPath", src, sizeof src);
		xml_get(x, "targetPath", dst, sizeof dst);
		FILE *in = fopen(src, "rb"), *out = in ? fopen(dst, "wb") : NULL;
		size_t n;
		r = in && out ? 0 : -1;
		while (out && (n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
		if (in) fclose(in);
		if (out) fclose(out);
	}
	free(x);
	return r;
}

JNIEXPORT jstring JNICALL FN(GetVersion)(JNIEnv *env, jclass c) {
	keep_class(env, c);
	return (*env)->NewStringUTF(env, "<version><id>1.0.0</id><date>" __DATE__ "</date><time>" __TIME__
		"</time><context>basemedia stand-in, renders nothing</context><owner>local build</owner></version>");
}
