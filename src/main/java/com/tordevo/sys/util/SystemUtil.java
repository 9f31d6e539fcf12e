/*
 * Works out the operating system, process id, host address and classes folder once, when the class
 * loads, and serves them from static fields. Commands run as child processes, and their output
 * lines, error text and exit value are gathered into a LinuxCommandResult. The single-string forms
 * hand the command to sh -c. The board, processor and system id getters run dmidecode through this
 * only on Linux and read the first matching line. isHostConnectable tries a TCP connection with a
 * timeout.
 */
package com.tordevo.sys.util;

import com.tordevo.sys.entities.LinuxCommandResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemUtil {
	
	/**
	 * Declared before the static block, so it is already set when loadHostIp logs a failure there.
	 */
	private static final Logger log = LoggerFactory.getLogger(SystemUtil.class);
	
	/**
	 * The static block sets exactly one of these three flags to true.
	 */
	public static boolean IS_WINDOWS;
	public static boolean IS_LINUX;
	public static boolean IS_OTHER_SYSTEM;
	
	private static final String CURRENT_PID;
	
	private static final String HOST_IP;
	
	private final static String REG_OS_IS_WINDOWS = "^.*windows.*$";
	/**
	 * Matched without regard to case; a name containing neither word, such as "Mac OS X", falls to
	 * other.
	 */
	private final static String REG_OS_IS_LINUX = "^.*(linux|unix).*$";
	
	static {
		String osName = System.getProperty("os.name");
		if(PatternUtil.isMatch(osName, REG_OS_IS_WINDOWS, Pattern.CASE_INSENSITIVE)) {
			IS_WINDOWS = true;
			IS_LINUX = false;
			IS_OTHER_SYSTEM = false;
		} else if(PatternUtil.isMatch(osName, REG_OS_IS_LINUX, Pattern.CASE_INSENSITIVE)) {
			IS_WINDOWS = false;
			IS_LINUX = true;
			IS_OTHER_SYSTEM = false;
		} else {
			IS_WINDOWS = false;
			IS_LINUX = false;
			IS_OTHER_SYSTEM = true;
		}
		String name = ManagementFactory.getRuntimeMXBean().getName();
		// Keeps the text before the first "@" of the runtime name as the pid.
		CURRENT_PID = name.split("@")[0];
		
		HOST_IP = loadHostIp();
	}
	
	/**
	 * Set after the static block, since static initializers run in the order they are written.
	 */
	private static String realPath = loadRealPath();
	
	// Run from a jar, the class path has no root folder; the jar's own folder stands in for it, as
	// in getRealFilePath.
	private static String loadRealPath() {
		URL root = SystemUtil.class.getResource("/");
		return null != root ? root.toString()
				: SystemUtil.class.getProtectionDomain().getCodeSource().getLocation().toString().replaceFirst("[^/]*$", "");
	}
	
	public static String getClassesPath() {
		if(IS_WINDOWS) {
			// Strips the URL scheme: "file:/C:/app/classes/" loses six characters to become
			// "C:/app/classes/", while "file:/opt/app/classes/" loses five so the leading "/"
			// stays.
			return realPath.substring(6);
		} else if(IS_LINUX) {
			return realPath.substring(5);
		} else {
			return realPath.substring(5);
		}
	}
	
	public static String getRealFilePath(String file) {
		URL fileURL = SystemUtil.class.getResource(file);
		if(null == fileURL) {
			return null;
		}
		
		String filePath = fileURL.getFile();
		// For a resource inside a jar the path reads "file:/dir/app.jar!/entry". Group 1 is then
		// the jar's folder, "/dir/", and the file is looked up beside the jar instead.
		String jarPath = PatternUtil.getMatch(filePath, "^file:(.*/)[^/]+\\.jar!.*$", Pattern.CASE_INSENSITIVE, 1);
		if(null == jarPath || "".equals(jarPath)) {
			return filePath;
		} else {
			return jarPath + file;
		}
	}
	
	public static String getCLibSuffix() {
		if(IS_WINDOWS) {
			return ".lib";
		} else if(IS_LINUX) {
			return ".so";
		} else {
			return ".so";
		}
	}
	
	public static String getCDllSuffix() {
		if(IS_WINDOWS) {
			return ".dll";
		} else if(IS_LINUX) {
			return ".so";
		} else {
			return ".so";
		}
	}
	
	/**
	 * 获取进程的pid
	 * @return String
	 */
	public static String getCurrentPid() {
		return CURRENT_PID;
	}
	
	public static String getHostIp() {
		return HOST_IP;
	}
	
	private static String loadHostIp() {
		try {
			InetAddress ia = InetAddress.getLocalHost();
			return ia.getHostAddress();
		} catch (UnknownHostException e) {
			log.error("", e);
			// If the local host cannot be resolved, the address stays null for the life of the
			// class.
			return null;
		}
	}
	
	public static String simpleExecuteCommand(String command) {
		return simpleExecuteCommand(new String[] {"sh", "-c", command});
	}
	
	public static String simpleExecuteCommand(String[] command) {
		LinuxCommandResult result = executeCommand(command);
		// Only the first output line is kept, or "" if there is none; the error text and exit
		// value are dropped.
		return result.getResults().size() >= 1 ? result.getResults().get(0) : "";
	}
	
	public static LinuxCommandResult executeCommand(String command) {
		// Going through sh -c lets the string use pipes and quoting, and requires sh on the path.
		return executeCommand(new String[] {"sh", "-c", command});
	}
	
	public static LinuxCommandResult executeCommand(String[] command) {
		LinuxCommandResult commandResult = new LinuxCommandResult();
		Runtime rt = Runtime.getRuntime();

		try {
			log.debug("[execute command] " + Arrays.toString(command));
			Process p = rt.exec(command);
			// The command gets no input, so one that reads it sees its end instead of waiting.
			p.getOutputStream().close();
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			final BufferedReader errorBuffer = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			// The error stream is read on its own thread while the output is read here, so a command
			// that fills one pipe cannot stall on it.
			Thread errorReader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String line;
						while ((line = errorBuffer.readLine()) != null) {
							commandResult.getError().append(line).append("\n");
						}
						errorBuffer.close();
					} catch (IOException e) {
						log.error("", e);
					}
				}
			});
			errorReader.start();
			while ((line = br.readLine()) != null) {
				commandResult.getResults().add(line);
			}
			br.close();
			// Joining the error thread keeps its text complete before returning, and waitFor comes
			// after both reads so the exit value is final.
			errorReader.join();
			p.waitFor();
			commandResult.setExitValue(p.exitValue());
		} catch(InterruptedException e) {
			// An IOException or an interrupted wait reports exit value -1, with the exception
			// message as the error text.
			commandResult.setExitValue(-1);
			commandResult.getError().append(e.getMessage());
		} catch (IOException e) {
			commandResult.setExitValue(-1);
			commandResult.getError().append(e.getMessage());
		}

		return commandResult;
	}

	public static boolean isHostConnectable(String host, int port) {
		Socket socket = new Socket();
		try {
			// Connecting waits at most three seconds. Any IOException, including one for an
			// unknown host, means the host is not connectable, and the socket is closed on both
			// paths.
			socket.setSoTimeout(3000);
			socket.connect(new InetSocketAddress(host, port), 3000);
		} catch(IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {}
			return false;
		} finally {
			try {
				socket.close();
			} catch (IOException e1) {}
		}
		return true;
	}
	
	public static String getBoardId() {
		if(!IS_LINUX) {
			return "";
		} 
		LinuxCommandResult result = executeCommand("dmidecode -t baseboard | grep 'Serial Number'");
		// An id is read only when dmidecode exits with 0, writes nothing to its error stream and
		// prints at least one line; otherwise, or off Linux, the result is "".
		if(0 == result.getExitValue() && 0 == result.getError().length() && result.getResults().size() >= 1) {
			// Takes everything after "Serial Number: " on the first line grep returned.
			String id = PatternUtil.getMatch(result.getResults().get(0), "^.*Serial Number: (.+)\\s*$", Pattern.CASE_INSENSITIVE, 1);
			return null == id ? "" : id;
		} else {
			return "";
		}
	}
	
	public static String getCpuId() {
		if(!IS_LINUX) {
			return "";
		} 
		LinuxCommandResult result = executeCommand("dmidecode -t processor | grep 'ID'");
		if(0 == result.getExitValue() && 0 == result.getError().length() && result.getResults().size() >= 1) {
			String id = PatternUtil.getMatch(result.getResults().get(0), "^.*ID: (.+)\\s*$", Pattern.CASE_INSENSITIVE, 1);
			return null == id ? "" : id;
		} else {
			return "";
		}
	}
	
	public static String getSystemId() {
		if(!IS_LINUX) {
			return "";
		} 
		LinuxCommandResult result = executeCommand("dmidecode -t system | grep 'UUID'");
		if(0 == result.getExitValue() && 0 == result.getError().length() && result.getResults().size() >= 1) {
			String id = PatternUtil.getMatch(result.getResults().get(0), "^.*UUID: (.+)\\s*$", Pattern.CASE_INSENSITIVE, 1);
			return null == id ? "" : id;
		} else {
			return "";
		}
	}

}
