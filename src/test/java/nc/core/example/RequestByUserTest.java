package nc.core.example;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import nc.core.baseTest.base.IntegrationBase;
import nc.core.example.ExampleController.MessageCodes;
import nc.core.systemutil.enums.LocaleEnum;

import org.junit.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = ExampleApplication.class)
public class RequestByUserTest extends IntegrationBase {

  private final List<UUID> roleUuids = Arrays.asList(UUID.randomUUID(), UUID.randomUUID());
  private final List<String> roleNames = Arrays.asList("ADMIN", "USER");

  @Test
  public void getByUserHandsUserRolesAndLocaleToTheService() throws Exception {
    httpGetByUser("/example/request", activeUserUuid, roleUuids, roleNames, LocaleEnum.en)
        .andExpect(jsonPath("token.userUuid").value(activeUserUuid.toString()))
        .andExpect(jsonPath("token.roleUuidList[0]").value(roleUuids.get(0).toString()))
        .andExpect(jsonPath("token.roleUuidList[1]").value(roleUuids.get(1).toString()))
        .andExpect(jsonPath("token.roleNameList[0]").value("ADMIN"))
        .andExpect(jsonPath("token.roleNameList[1]").value("USER"))
        .andExpect(jsonPath("token.localeEnum").value("en"))
        .andExpect(jsonPath("headers.locale").value("en"));
  }

  @Test
  public void getByUserErrorWithMessageCodeChecksCodeAndMessage() throws Exception {
    httpGetByUserErrorWithMessageCode("/example/error", activeUserUuid, MessageCodes.EXAMPLE_ERROR);
    httpGetByUserErrorWithMessageCode("/example/error", activeUserUuid, MessageCodes.EXAMPLE_ERROR,
        ExampleController.ERROR_MESSAGE);
  }
}
