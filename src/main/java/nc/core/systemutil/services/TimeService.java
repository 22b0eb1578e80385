package nc.core.systemutil.services;

import org.springframework.stereotype.Service;

/**
 * Time service of the services.
 */
@Service
public class TimeService {
}
