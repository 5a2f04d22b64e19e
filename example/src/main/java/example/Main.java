package example;

import com.welnodor.iq.BIqNetwork;
import com.welnodor.iq.BIqUdpNetwork;
import iqsim.IqControllerSim;
import java.nio.file.Paths;
import stubhost.BSerialPortService;
import stubhost.BStation;
import stubhost.Console;

/**
 * The host's part: starts the IQ controller stand-in, builds a station with an IQ network on
 * UDP and one on the serial line, both pointed at the stand-in, starts it and hands it to the
 * console workbench. Settings (system properties): iq.udpPort, iq.serialPort, iq.data.
 */
public class Main
{
  public static void main(String[] args) throws Exception
  {
    int udpPort = Integer.getInteger("iq.udpPort", 20020);
    String serialPort = System.getProperty("iq.serialPort", "COM1");
    String data = System.getProperty("iq.data");
    IqControllerSim sim = IqControllerSim.start(data == null ? null : Paths.get(data), udpPort, serialPort);

    BStation station = new BStation();
    station.getServices().add("SerialService", new BSerialPortService());
    BIqUdpNetwork udp = new BIqUdpNetwork();
    udp.setIpAddress("127.0.0.1");
    udp.setPort(sim.getUdpPort());
    station.getDrivers().add("IqUdpNetwork", udp);
    BIqNetwork serial = new BIqNetwork();
    serial.getSerialPortConfig().setPortName(serialPort);
    station.getDrivers().add("IqNetwork", serial);
    station.start();

    new Console(station, System.in, System.out).run();
    station.stop();
    System.exit(0);
  }
}
