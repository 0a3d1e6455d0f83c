// Stand-in for the exit service's callback: what the exit dialog's two buttons run.
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
